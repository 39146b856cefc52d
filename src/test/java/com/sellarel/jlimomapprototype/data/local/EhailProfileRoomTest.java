/*
 * Checks that an EHailProfile written through the repository can be read back through the DAO by
 * the value it was stored under, and that a second write carrying the row id from the first read
 * replaces that row rather than adding one. Writes go through the repository's suspend insert,
 * driven from Java by runBlocking. Reads go through the DAO directly.
 */
package com.sellarel.jlimomapprototype.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao;
import com.sellarel.jlimomapprototype.data.local.repo.EhailProfileRepo;
import com.sellarel.jlimomapprototype.data.model.EHailProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class EhailProfileRoomTest {

    @Test
    public void eHailProfileIsStoredAndReadThroughRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EHailProfileDao dao = new NewClientDBService(context).getEHailProfileDao();
        EhailProfileRepo repo = new EhailProfileRepo(dao);

        // The first argument is null, so this profile has no row id yet; the copy read back
        // carries the id that the second store reuses.
        store(repo, new EHailProfile(null, 5, 900, 12.5, 1, 40.0, 3));
        EHailProfile read = read(dao, 5);
        assertEquals(900, read.getAarId());
        assertEquals(3, read.getSubsidizedRideRemain());

        // storing again under the same row id replaces the row
        store(repo, new EHailProfile(read.getId(), 5, 900, 12.5, 2, 40.0, 2));
        // Only the changed field is checked here, and it is read back by the same value 5.
        assertEquals(2, read(dao, 5).getSubsidizedRideUsed());
        // No profile was stored under 6, so the DAO returns null rather than throwing.
        assertNull(read(dao, 6));
    }

    private static void store(EhailProfileRepo repo, EHailProfile profile) throws InterruptedException {
        // runBlocking supplies the continuation that the suspend insert needs from Java, and
        // blocks the test thread until the insert ends, so the read that follows sees the row.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repo.insertEhailProfile(profile, continuation));
    }

    /** Room refuses blocking reads on the main thread, as the app does. */
    private static EHailProfile read(EHailProfileDao dao, int custId) throws Exception {
        // Each call starts a new single-thread executor. get() waits for the query and rethrows
        // any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> dao.getEhailProfile(custId)).get();
    }
}
