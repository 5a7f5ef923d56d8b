package com.example.quraanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.media.MediaBrowserServiceCompat;

import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Does Android's part for the app where Robolectric is the host, and nothing more: creates the
 * app's services and hands their binders to bindService, delivers the intents the app starts its
 * services with, and stands for the audio device (every data source plays for a minute).
 */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Host() {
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
}
