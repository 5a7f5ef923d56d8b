package com.example.quraanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.media.MediaBrowserServiceCompat;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does Android's part for the app where Robolectric is the host, and nothing more: creates the
 * app's services and hands their binders to bindService, delivers the intents the app starts its
 * services with, and stands for the audio device (every data source plays for a minute).
 */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    public Host() {
        // Android runs the manifest's providers as the process starts: here WorkManager's start-up,
        // with its singletons cleared, since Robolectric keeps static fields from test to test.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        serve(DownloadService.class, null);
        serve(MusicPlayerService.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
    }

    private void serve(Class<? extends Service> type, String action) {
        Intent intent = new Intent(action).setComponent(new ComponentName(app, type));
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.put(type.getName(), controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), controller.get().onBind(intent));
    }

    /** Runs what is due on the main thread and delivers started-service intents until none is left. */
    public void idle() {
        Intent intent;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("HOST implicit " + intent);
            } else if (intent != null) {
                services.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
            }
        } while (intent != null);
    }

    /**
     * Android starts the app in a new process; Robolectric keeps the app's classes, and so their
     * statics, from test to test. Drops the settings singleton (it holds the previous test's
     * preferences), the player a previous test left and the readers' filter choices.
     */
    public static void newProcess() throws ReflectiveOperationException {
        Field config = AppConfig.class.getDeclaredField("ourInstance");
        config.setAccessible(true);
        config.set(null, null);
        AppConfig.initInstance(RuntimeEnvironment.getApplication());
        MusicPlayerService.audioPlayer = null;
        AppConstants.checkedNarrationsInFilter = new ArrayList<>();
        AppConstants.checkedTypeNamesInFilter = new ArrayList<>();
        AppConstants.favoriteEnable = false;
    }

    public <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    /** The last activity the app started, passing over the system's permission prompt. */
    public Intent nextActivity() {
        Intent next = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) next = started;
        }
        return next;
    }

    /** A tap on a list row reaches the list's item listener, elsewhere the nearest clickable view. */
    public static void tap(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Android's media-session service: hands a controller's "play from media id" to the session
     * the token stands for, as the system does for a controller in another app.
     */
    public void playFromMediaId(MediaSessionCompat.Token token, String controllerPackage, String mediaId) throws RemoteException {
        sessionCallback(token).onPlayFromMediaId(controllerPackage, Process.myPid(), Process.myUid(), mediaId, null);
        idle();
    }

    /** Android's media-session service: hands a controller's "play" to the session the token stands for. */
    public void play(MediaSessionCompat.Token token, String controllerPackage) throws RemoteException {
        sessionCallback(token).onPlay(controllerPackage, Process.myPid(), Process.myUid());
        idle();
    }

    /**
     * Android's media-session service: hands a media key (headset, keyboard, car) to the active
     * session the token stands for, pressed and released.
     */
    public void mediaButton(MediaSessionCompat.Token token, int keyCode) throws RemoteException {
        ISessionCallback callback = sessionCallback(token);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            callback.onMediaButton("android", Process.myPid(), Process.myUid(), press, 0, null);
        }
        idle();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts MainActivity with its language already chosen, stored as the language list stores it. */
    public MainActivity startMain(String language) {
        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage(language);
        return startMain(new Intent(app, MainActivity.class));
    }

    /** Starts MainActivity from an intent, such as one the app started to restart itself. */
    public MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(main);
        idle();
        return main.get();
    }

    /** The framework session's binder stub behind the token, where the system delivers controllers' commands. */
    private static ISessionCallback sessionCallback(MediaSessionCompat.Token token) {
        Object session = ReflectionHelpers.getField(token.getExtraBinder(), "this$0");
        MediaSession framework = ReflectionHelpers.getField(session, "mSessionFwk");
        return ReflectionHelpers.getField(framework, "mCbStub");
    }

    /** Android re-creates the last activity started on a configuration change, such as a rotation. */
    public MainActivity recreate() {
        MainActivity main = mains.get(mains.size() - 1).recreate().get();
        idle();
        return main;
    }

    /** Ends what startMain and the constructor started: the activities, then the services. */
    public void end() {
        for (ActivityController<MainActivity> main : mains) {
            if (!main.get().isDestroyed()) main.pause().stop().destroy();
        }
        idle();
        for (ServiceController<? extends Service> service : services.values()) service.unbind().destroy();
        idle();
    }

    /** Idles the main thread until done holds, while work on other threads (downloads) goes on; 20 s at most. */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            idle();
        }
        idle();
    }

    /** The list row (a child of a RecyclerView or AdapterView) that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    /** The first shown text view reading text that comes after the one reading anchor, in screen order. */
    public static View findAfter(View root, String anchor, String text) {
        View first = find(root, anchor);
        return first == null ? null : findAfter(root, first, text, new boolean[1]);
    }

    private static View findAfter(View view, View anchor, String text, boolean[] passed) {
        if (view == anchor) passed[0] = true;
        else if (passed[0] && view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAfter(((ViewGroup) view).getChildAt(i), anchor, text, passed);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many of the list's rows show their check box (by id) checked. */
    public static int checked(ViewGroup list, int box) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(box);
            if (view != null && view.isShown() && ((android.widget.CheckBox) view).isChecked()) count++;
        }
        return count;
    }
}
