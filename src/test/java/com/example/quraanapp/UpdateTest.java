/*
 * Exercises the daily update that fetches new reciters, mushafs and tracks over HTTP and merges
 * them into Realm. Before each test the process state is renewed, English is chosen, and a
 * ContentServer starts on a free port. Its base URL goes into the content_server_url system
 * property; pointAt changes only the path, and the property is cleared after each test. One test
 * runs the scheduled WorkManager job itself and checks the UI on a new start. The other calls
 * FetchNetworkDataHelper through update, which waits for both OkHttp and the main looper, to check
 * failures and that a repeated merge adds nothing twice.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Helper.FetchNetworkDataHelper;
import com.example.quraanapp.Interfaces.FetchDataInfo;
import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Utils.APIClient;
import com.example.quraanapp.Utils.AppConfig;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import io.realm.Realm;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Job 21: the database update from the content server stand-in, and the merge rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UpdateTest {
    /**
     * Not in the data before the update: both tests find it only after a successful run.
     */
    private static final String GHAMDI = "Saad Al-Ghamdi";
    /**
     * The tracks-added date the data starts with. The wait loops end when it changes, and the
     * merge test sets it back so the server sends the same items again.
     */
    private static final String FIRST_DATE = "2021-01-01";

    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serverAndEnglish() throws Exception {
        Host.newProcess();
        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage("en");
        // Port 0 lets the system pick a free port, which pointAt reads back from the server.
        server = ContentServer.start(0);
        pointAt("/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("content_server_url");
    }

    private void pointAt(String path) {
        System.setProperty("content_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private static String today() {
        // In the same yyyy-MM-dd form as the stored tracks-added date, which a successful update
        // sets to the current day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    @Test
    public void scheduledUpdateAddsTheNewReciterToReadersAndRecentlyAdded() throws Exception {
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        assertNull(Host.find(main.getWindow().getDecorView(), GHAMDI));

        // The system's part: the daily work's delay and constraints are met, so it runs.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("fetchDataWorker").get();
        // Starting the app must leave exactly one enqueued unique work named fetchDataWorker;
        // startWork then runs it at once.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(WorkManagerImpl.getInstance(app).getProcessor().startWork(work.get(0).getId().toString()));
        // The work runs off the main thread, so the test polls for up to 30 seconds, idling the
        // main looper every 20 ms, until the date leaves FIRST_DATE.
        long end = System.currentTimeMillis() + 30_000;
        while (FIRST_DATE.equals(AppConfig.getInstance().getTracksAddedDate()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(today(), AppConfig.getInstance().getTracksAddedDate());

        // Next start: the new reciter's complete mushaf shows with "complete only" on.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        assertNotNull(Host.find(main.getWindow().getDecorView(), GHAMDI));
        Host.tap(main.findViewById(R.id.reacentlyAdded));
        host.idle();
        assertNotNull(Host.find(main.findViewById(R.id.recentlyAddedExpandable), GHAMDI));
    }

    private void update(boolean[] failed) throws InterruptedException {
        // Only failure is recorded; the asserts read Realm and AppConfig directly rather than the
        // complete callback.
        new FetchNetworkDataHelper(new FetchDataInfo() {
            @Override public void downloadProgress(Float progress) { }
            @Override public void complete() { }
            @Override public void failed() { failed[0] = true; }
        }).addDataToRealm();
        // Until no call is in flight and the main looper has no callback left to run.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        // The do-while idles the looper at least once, so callbacks posted by addDataToRealm run,
        // and the 30-second limit stops a wait that never ends.
        long end = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while ((calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    private static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        // Any row that is not a Track is cast to Mushaf, so the list may hold only these two
        // types.
        for (Object row : rows) ids.add(row instanceof Track ? ((Track) row).getId() : ((Mushaf) row).getId());
        return ids;
    }

    private static Mushaf mushaf(Realm realm, int id) {
        // findFirst gives null when no row has the id, which the test asserts for reciter 4 before
        // any successful update.
        return realm.where(Mushaf.class).equalTo("id", id).findFirst();
    }

    private static Auther reciter(Realm realm, int id) {
        return realm.where(Auther.class).equalTo("id", id).findFirst();
    }

    @Test
    public void mergeAddsTracksAndLinksOnce_failuresChangeNothing() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        boolean[] failed = {false};

        // A server answering 404, then one not listening: no data, same date; each reports a failure.
        pointAt("/none/");
        update(failed);
        assertTrue(failed[0]);
        // The flag is reset so that the second run must set it again on its own.
        failed[0] = false;
        server.stop(0);
        pointAt("/");
        update(failed);
        assertTrue(failed[0]);
        assertEquals(FIRST_DATE, AppConfig.getInstance().getTracksAddedDate());
        // 138 tracks and no reciter 4 describe the data before any successful update.
        assertEquals(138, realm.where(Track.class).findAll().size());
        assertNull(reciter(realm, 4));

        // A new server gets a new port, so pointAt must run again.
        server = ContentServer.start(0);
        pointAt("/");
        for (int run = 1; run <= 2; run++) {
            update(failed);
            // New tracks join their mushaf's list; mushafs sent again are linked to their reciter once.
            assertEquals(Arrays.asList(3001, 3002, 3003, 3004, 3005, 3006, 3007, 3008), ids(mushaf(realm, 3).getTracks()));
            assertEquals(114, mushaf(realm, 6).getTracks().size());
            assertEquals(Arrays.asList(3, 4), ids(reciter(realm, 2).getMusahifs()));
            assertEquals(Arrays.asList(6), ids(reciter(realm, 4).getMusahifs()));
            assertEquals(2, reciter(realm, 4).getName().size());
            // 254 is 138 plus 116 new tracks; seeing the same total on run 2 shows nothing was
            // added twice.
            assertEquals(254, realm.where(Track.class).findAll().size());
            assertEquals(today(), AppConfig.getInstance().getTracksAddedDate());
            // The second run asks again from the first date: the same items come, nothing is added twice.
            AppConfig.getInstance().setTracksAddedDate(FIRST_DATE);
        }
    }
}
