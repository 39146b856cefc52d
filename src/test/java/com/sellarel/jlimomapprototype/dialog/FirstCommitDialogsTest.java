/*
 * Drives four dialogs (ride rating, create profile, setting value and profile list) inside a bare
 * Robolectric activity, entering input through their views and recording what their callbacks
 * report as strings. Each test shows a dialog, idles the main looper so it appears, and takes it
 * as the latest dialog. It then clicks a button or a row and checks the recorded strings and
 * whether the dialog closed. JUnit builds a new instance for each test, so the activity and the
 * result list start fresh every time.
 */
package com.sellarel.jlimomapprototype.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingCode;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_Value;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs the first commit's dialogs do by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstCommitDialogsTest {

    /**
     * setup() runs the activity through create, start and resume, so the dialogs have a live
     * window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Callbacks append here, and tests compare its toString, so a single entry of 2 reads as
     * "[2]".
     */
    private final List<String> results = new ArrayList<>();

    private Dialog shown() {
        // Showing a dialog can leave work queued on the main looper; idling runs it before the
        // latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rideRatingSendsTheStarsAndTheComment() {
        // The callback joins rating, comment and tip with spaces. The test never touches the tip,
        // so it arrives as 0.0, and 4 stars with "Great driver" gives "4 Great driver 0.0".
        new SetRideRatingDlg(activity).show(null, true, false,
                (rating, comment, tip, tipPercent) -> results.add(rating + " " + comment + " " + tip));
        Dialog dialog = shown();
        ((RatingBar) dialog.findViewById(R.id.srr_ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.srr_et)).setText("Great driver");
        // OK both reports through the callback and dismisses, which the next two assertions check.
        dialog.findViewById(R.id.srr_dlg_ok_btn).performClick();

        assertEquals("[4 Great driver 0.0]", results.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void createProfileRefusesAMissingFirstName() {
        // The dialog reads the init parameters from AppState, so a default Ws_InitParam is stored
        // first.
        AppState.setInitParameters(activity, new Ws_InitParam());
        new CreateProfileDlg(activity).show(new CreateProfileDlg.Callback() {
            @Override
            public void onOk(Ws_Profile profile) {
                results.add("created");
            }

            @Override
            public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                results.add("error");
            }

            @Override
            public PermissionActivity getPermissionActivity() {
                // The test never reaches a step that needs permissions, so no activity is
                // supplied.
                return null;
            }
        });
        Dialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.cp_last_name_et)).setText("Lee");
        ((PhoneNumberView) dialog.findViewById(R.id.cp_phone_num_et)).setPhoneNumber("2125550100");
        // The first name field is left empty, so OK must only show a toast: neither callback runs
        // and the dialog stays open.
        dialog.findViewById(R.id.cp_dlg_ok_btn).performClick();
        // Idling lets the toast be posted before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Enter first and last name", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void settingValueReportsTheValueTapped() {
        SettingValueDlg dlg = new SettingValueDlg(activity);
        // Three INT values, 0, 1 and 2, so the scroll container gets one row per value.
        dlg.setSettingDetails(new ReservationSettingDetails(activity,
                new ReservationSettingCode("CS", "cs.png", "cs_sel.png", 0, 0), "Car seats", "",
                Ws_Value.ValueType.INT, Arrays.asList(Ws_Value.fromInt(0), Ws_Value.fromInt(1), Ws_Value.fromInt(2)), 0));
        dlg.setSettingValueDlgListener(new SettingValueDlg.SettingValueDlgListener() {
            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onValue(Ws_Value value) {
                results.add(String.valueOf(value.getInt()));
            }
        });
        dlg.show();
        LinearLayout values = shown().findViewById(R.id.setting_value_scroll_container_linear_layout);
        // The third child is clicked; the assertion expects it to report the value 2, that is,
        // rows follow the value list in order.
        values.getChildAt(2).performClick();

        assertEquals("[2]", results.toString());
    }

    @Test
    public void profileListReportsTheProfileTapped() {
        // Two profiles, with ids 7 and 9, are listed in that order, so row 1 is Bob Ray with id 9.
        new ProfileListDialog(activity).showProfiles(Arrays.asList(new Ws_Profile(7, "Ann", "Lee"), new Ws_Profile(9, "Bob", "Ray")),
                new ProfileListDialog.ProfileListDialogCallback() {
                    @Override
                    public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj profile) {
                        results.add("verification");
                    }

                    @Override
                    public void onProfileSelected(Ws_Profile profile) {
                        results.add(String.valueOf(profile.getCustId()));
                    }
                });
        Dialog dialog = shown();
        ListView list = dialog.findViewById(R.id.sl_dlg_list_view);
        // The row view is taken straight from the adapter rather than from laid-out children.
        // Clicking it selects that profile, reports its id 9, and must close the dialog.
        list.getAdapter().getView(1, null, list).performClick();

        assertEquals("[9]", results.toString());
        assertFalse(dialog.isShowing());
    }
}
