/*
 * Tests AppState's current-profile handling against the device database and the custId kept by
 * DeviceUtils, and the way init parameters are kept in SharedPreferences and read back after the
 * in-memory copy is cleared. One test walks a profile with one linked profile through setting,
 * switching and two sign-outs; another shows that a selected custId with no database row is reset
 * to -1; the last shows that init parameters survive a simulated restart and that unreadable
 * stored JSON reads back as null.
 */
package com.sellarel.jlimomapprototype.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void currentProfileIsKeptSwitchedAndLoggedOut() {
        // a signed-in profile as the server sends it, with one linked profile
        Ws_Profile main = GsonUtils.fromJson(
                "{\"custId\":11,\"nameFirst\":\"Ann\",\"linkedProfiles\":[{\"custId\":12,\"nameFirst\":\"Bob\"}]}",
                Ws_Profile.class);
        // Setting the profile stores it and its linked profile on the device, which gives the two
        // database rows counted below.
        AppState.setCurrentProfile(context, main);

        assertEquals(11, DeviceUtils.getCurrentCustId(context));
        assertEquals("Ann", AppState.getCurrentProfile(context, true).getNameFirst());
        assertEquals(2, new DbProvider(context).getAllProfiles().size());

        // switching to the linked profile, kept in the database
        Ws_Profile linked = new DbProvider(context).getProfile(12);
        AppState.setCurrentProfile(context, linked);
        assertEquals("Bob", AppState.getCurrentProfile(context, true).getNameFirst());

        // logging out of it falls back to the profile left on the device
        AppState.logoutFromProfile(context, linked);
        assertEquals(11, AppState.getCurrentProfile(context, true).getCustId());
        assertNull(new DbProvider(context).getProfile(12));

        // logging out of the last one leaves no profile selected
        AppState.logoutFromProfile(context, AppState.getCurrentProfile(context, false));
        assertEquals(-1, DeviceUtils.getCurrentCustId(context));
        assertTrue(AppState.getCurrentProfile(context, true).getCustId() <= 0);
        assertTrue(new DbProvider(context).getAllProfiles().isEmpty());
    }

    @Test
    public void selectedProfileMissingFromDatabaseIsDropped() {
        // custId 77 has no row in the database, so reading the current profile gives -1 and also
        // resets the stored id to -1.
        DeviceUtils.setCurrentCustId(context, 77);
        assertEquals(-1, AppState.getCurrentProfile(context, true).getCustId());
        assertEquals(-1, DeviceUtils.getCurrentCustId(context));
    }

    @Test
    public void initParametersSurviveARestartAndABadCopyIsIgnored() throws Exception {
        Ws_InitParam param = new Ws_InitParam();
        param.setUsePayrixCcGateway(true);
        AppState.setInitParameters(context, param);

        // Clearing the in-memory copy forces the next read to come from SharedPreferences.
        forgetInMemoryInitParameters();
        assertTrue(AppState.getInitParameters(context).isUsePayrixCcGateway());

        // Overwrites the stored copy with text that is not valid JSON, using the same file and key
        // AppState reads; commit writes it synchronously, so the read below sees it.
        context.getSharedPreferences("init.param.pref.file", Context.MODE_PRIVATE).edit()
                .putString("init.param.pref.file.init.param", "{not json").commit();
        forgetInMemoryInitParameters();
        // An unreadable stored copy reads back as null rather than throwing.
        assertNull(AppState.getInitParameters(context));
    }

    /** What a new process starts with: nothing read yet. */
    private static void forgetInMemoryInitParameters() throws Exception {
        // AppState's initParam is a private static field, so it is cleared through reflection with
        // null as the instance.
        Field field = AppState.class.getDeclaredField("initParam");
        field.setAccessible(true);
        field.set(null, null);
    }
}
