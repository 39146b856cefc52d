/*
 * Checks that an account requirement with options is answered through the view's spinner, and that
 * the answer lands on the requirement returned by getReq rather than on the one passed in.
 */
package com.sellarel.jlimomapprototype.view;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcctReqViewTest {

    @Test
    public void aRequirementWithOptionsIsAnsweredByPickingOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcctReqView view = new AcctReqView(activity);
        // The requirement has two options, Sales and Legal; selecting position 1 below picks
        // Legal.
        Ws_AcctReq req = GsonUtils.fromJson("{\"desc\":\"Department\",\"webLookup\":true,\"validate\":true,"
                + "\"editable\":true,\"options\":[\"Sales\",\"Legal\"]}", Ws_AcctReq.class);
        view.setReq(req);

        Spinner options = view.findViewById(R.id.liar_spinner);
        options.setSelection(1);

        // getReq(true) reads the spinner's current choice into the requirement it returns.
        assertEquals("Legal", view.getReq(true).getValue());
        // The view hands out a copy; the requirement it was given keeps no answer.
        assertEquals(null, req.getValue());
    }
}
