// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads requests over HTTP to their files on worker threads, at most the configured number at
 * once, and keeps every download's record (in memory, for the life of this instance). Listener
 * events and query answers are posted to the main thread in the order they happen.
 */
public final class Fetch {
    private static final int TIMEOUT_MILLIS = 20000;

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fetch-download");
        thread.setDaemon(true);
        return thread;
    });
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    // Guards every field below.
    private final Object lock = new Object();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final Map<Integer, Transfer> running = new HashMap<>();
    private NetworkType globalNetworkType;
    private long nextOrder;
    private boolean closed;

    private final ConnectivityManager connectivity;
    // Starts downloads that waited for Wi-Fi when the network changes.
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (lock) {
                startQueued();
            }
        }
    };

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.globalNetworkType = configuration.globalNetworkType;
        connectivity = (ConnectivityManager) configuration.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        configuration.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
        // Each call makes a separate instance with its own empty records; in the library,
        // instances of one namespace share downloads kept in a database on disk.
        return new Fetch(fetchConfiguration);
    }

    private interface Event {
        void send(FetchListener listener);
    }

    /** Posts an event to the listeners; called under the lock, so events keep their order. */
    private void emit(Event event) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) event.send(listener);
        });
    }

    private <T> void answer(Func<T> func, T result) {
        mainHandler.post(() -> func.call(result));
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Fetch instance is closed");
    }

    private static boolean isActive(Status status) {
        return status == Status.ADDED || status == Status.QUEUED || status == Status.DOWNLOADING;
    }

    public void addListener(FetchListener listener) {
        synchronized (lock) {
            checkOpen();
            listeners.add(listener);
        }
    }

    /** With WIFI_ONLY, queued downloads wait until the active network is Wi-Fi; running ones go on. */
    public void setGlobalNetworkType(NetworkType networkType) {
        synchronized (lock) {
            checkOpen();
            globalNetworkType = networkType;
            startQueued();
        }
    }

    /** Whether the network kind lets a queued download start now. */
    private boolean networkAllows() {
        if (globalNetworkType != NetworkType.WIFI_ONLY) return true;
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Adds the request and queues it. A request whose id already has a download that is added,
     * queued or downloading is left to that download; any other earlier record is replaced.
     */
    public void enqueue(Request request) {
        synchronized (lock) {
            checkOpen();
            Download existing = downloads.get(request.getId());
            if (existing != null && isActive(existing.status)) return;
            downloads.remove(request.getId());
            Download download = new Download(request, nextOrder++);
            downloads.put(download.id, download);
            download.status = Status.ADDED;
            Download added = download.copy();
            emit(listener -> listener.onAdded(added));
            download.status = Status.QUEUED;
            Download queued = download.copy();
            boolean waiting = !networkAllows();
            emit(listener -> listener.onQueued(queued, waiting));
            if (waiting) emit(listener -> listener.onWaitingNetwork(queued));
            startQueued();
        }
    }

    public void cancel(int id) {
        synchronized (lock) {
            checkOpen();
            cancelLocked(id);
            startQueued();
        }
    }

    public void cancel(List<Integer> ids) {
        synchronized (lock) {
            checkOpen();
            for (int id : ids) cancelLocked(id);
            startQueued();
        }
    }

    public void cancelGroup(int group) {
        synchronized (lock) {
            checkOpen();
            for (Download download : new ArrayList<>(downloads.values())) {
                if (download.group == group) cancelLocked(download.id);
            }
            startQueued();
        }
    }

    public void cancelAll() {
        synchronized (lock) {
            checkOpen();
            for (int id : new ArrayList<>(downloads.keySet())) cancelLocked(id);
            startQueued();
        }
    }

    private void cancelLocked(int id) {
        Download download = downloads.get(id);
        if (download == null) return;
        if (!isActive(download.status) && download.status != Status.PAUSED) return;
        stopTransfer(id);
        download.status = Status.CANCELLED;
        Download cancelled = download.copy();
        emit(listener -> listener.onCancelled(cancelled));
    }

    /** Stops any transfer, drops the record and deletes the download's file. */
    public void delete(int id) {
        synchronized (lock) {
            checkOpen();
            deleteLocked(id);
            startQueued();
        }
    }

    public void deleteAllInGroupWithStatus(int group, List<Status> statuses) {
        synchronized (lock) {
            checkOpen();
            for (Download download : new ArrayList<>(downloads.values())) {
                if (download.group == group && statuses.contains(download.status)) deleteLocked(download.id);
            }
            startQueued();
        }
    }

    private void deleteLocked(int id) {
        Download download = downloads.remove(id);
        if (download == null) return;
        stopTransfer(id);
        new File(download.file).delete();
        download.status = Status.DELETED;
        Download deleted = download.copy();
        emit(listener -> listener.onDeleted(deleted));
    }

    /** Queues a paused download again. */
    public void resume(int id) {
        synchronized (lock) {
            checkOpen();
            Download download = downloads.get(id);
            // No method in this stub sets PAUSED, so resume returns here for every download; the
            // library has pause calls that lead to this state.
            if (download == null || download.status != Status.PAUSED) return;
            download.status = Status.QUEUED;
            Download resumed = download.copy();
            emit(listener -> listener.onResumed(resumed));
            startQueued();
        }
    }

    public void getDownloads(Func<List<Download>> func) {
        synchronized (lock) {
            checkOpen();
            answer(func, copies(null, null, null, null));
        }
    }

    public void getDownloadsWithStatus(Status status, Func<List<Download>> func) {
        synchronized (lock) {
            checkOpen();
            answer(func, copies(status, null, null, null));
        }
    }

    public void getDownloadsByTag(String tag, Func<List<Download>> func) {
        synchronized (lock) {
            checkOpen();
            answer(func, copies(null, tag, null, null));
        }
    }

    public void getDownloadsByRequestIdentifier(long identifier, Func<List<Download>> func) {
        synchronized (lock) {
            checkOpen();
            answer(func, copies(null, null, identifier, null));
        }
    }

    /** Answers the download with this id, or null when there is none. */
    public void getDownload(int id, Func2<Download> func) {
        synchronized (lock) {
            checkOpen();
            List<Download> found = copies(null, null, null, id);
            mainHandler.post(() -> func.call(found.isEmpty() ? null : found.get(0)));
        }
    }

    /** Copies of the records matching every given (non-null) condition, oldest first. */
    private List<Download> copies(Status status, String tag, Long identifier, Integer id) {
        List<Download> result = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (status != null && download.status != status) continue;
            if (tag != null && !tag.equals(download.tag)) continue;
            if (identifier != null && download.identifier != identifier) continue;
            if (id != null && download.id != id) continue;
            result.add(download.copy());
        }
        return result;
    }

    /** Stops the running transfers and ends this instance; later calls throw. */
    public void close() {
        synchronized (lock) {
            if (closed) return;
            closed = true;
            configuration.context.unregisterReceiver(networkReceiver);
            for (int id : new ArrayList<>(running.keySet())) stopTransfer(id);
            listeners.clear();
            workers.shutdown();
        }
    }

    private void stopTransfer(int id) {
        Transfer transfer = running.remove(id);
        if (transfer != null) transfer.stop();
    }

    /** Starts queued downloads, highest priority then oldest first, while there is room and the network allows. */
    private void startQueued() {
        while (!closed && running.size() < configuration.concurrentLimit && networkAllows()) {
            Download next = null;
            for (Download download : downloads.values()) {
                if (download.status != Status.QUEUED) continue;
                if (next == null || download.priority.ordinal() > next.priority.ordinal()) next = download;
            }
            if (next == null) return;
            next.status = Status.DOWNLOADING;
            next.error = null;
            Transfer transfer = new Transfer(next);
            running.put(next.id, transfer);
            Download started = next.copy();
            emit(listener -> listener.onStarted(started, Collections.<DownloadBlock>emptyList(), 0));
            workers.execute(transfer);
        }
    }

    /** A failure whose Error is known: an HTTP answer that carries no file, or a file not made. */
    private static final class KnownFailure extends IOException {
        final Error error;

        KnownFailure(Error error, String message, Throwable cause) {
            super(message, cause);
            this.error = error;
        }
    }

    /** Moves one download's bytes from its URL to its file. */
    private final class Transfer implements Runnable {
        private final Download download;
        private volatile boolean stopped;
        private HttpURLConnection connection;

        Transfer(Download download) {
            this.download = download;
        }

        /** Called under the lock; the worker sees it at its next read or write. */
        void stop() {
            stopped = true;
            if (connection != null) connection.disconnect();
        }

        @Override
        public void run() {
            int attempt = 0;
            while (true) {
                try {
                    fetchOnce();
                    synchronized (lock) {
                        if (stopped) return;
                        running.remove(download.id);
                        download.status = Status.COMPLETED;
                        download.progress = 100;
                        Download completed = download.copy();
                        emit(listener -> listener.onCompleted(completed));
                        startQueued();
                    }
                    return;
                } catch (IOException e) {
                    synchronized (lock) {
                        if (stopped) return;
                        if (attempt < configuration.autoRetryMaxAttempts) {
                            attempt++;
                            continue;
                        }
                        running.remove(download.id);
                        Error error = errorOf(e);
                        download.status = Status.FAILED;
                        download.error = error;
                        Download failed = download.copy();
                        emit(listener -> listener.onError(failed, error, e));
                        startQueued();
                    }
                    return;
                }
            }
        }

        private Error errorOf(IOException e) {
            if (e instanceof KnownFailure) return ((KnownFailure) e).error;
            if (e instanceof SocketTimeoutException) return Error.CONNECTION_TIMED_OUT;
            if (e instanceof UnknownHostException) return Error.UNKNOWN_HOST;
            return Error.UNKNOWN;
        }

        private void fetchOnce() throws IOException {
            HttpURLConnection http = (HttpURLConnection) new URL(download.url).openConnection();
            http.setConnectTimeout(TIMEOUT_MILLIS);
            http.setReadTimeout(TIMEOUT_MILLIS);
            synchronized (lock) {
                if (stopped) return;
                connection = http;
            }
            try {
                int code = http.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new KnownFailure(Error.HTTP_NOT_FOUND, "HTTP " + code + " for " + download.url, null);
                }
                if (code < 200 || code > 299) {
                    throw new KnownFailure(Error.REQUEST_NOT_SUCCESSFUL, "HTTP " + code + " for " + download.url, null);
                }
                long total = http.getContentLengthLong();
                File file = new File(download.file);
                OutputStream out;
                synchronized (lock) {
                    if (stopped) return;
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null) dir.mkdirs();
                    try {
                        // Every attempt, including a retry, writes the file again from its first
                        // byte; the library instead continues a partial file where the server
                        // allows ranges.
                        out = new FileOutputStream(file);
                    } catch (IOException e) {
                        throw new KnownFailure(Error.FILE_NOT_CREATED, "Cannot write " + file, e);
                    }
                    download.total = total;
                    download.downloaded = 0;
                    download.progress = total > 0 ? 0 : -1;
                }
                long startedAt = System.currentTimeMillis();
                long reportedAt = 0;
                long done = 0;
                try (InputStream in = http.getInputStream(); OutputStream fileOut = out) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (stopped) return;
                        fileOut.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        synchronized (lock) {
                            if (stopped) return;
                            download.downloaded = done;
                            download.progress = total > 0 ? (int) (done * 100 / total) : -1;
                            // The first bytes are reported at once, later ones at most once per interval.
                            if (reportedAt == 0 || now - reportedAt >= configuration.progressReportingIntervalMillis) {
                                reportedAt = now;
                                long bytesPerSecond = done * 1000 / Math.max(1, now - startedAt);
                                long eta = total > 0 && bytesPerSecond > 0 ? (total - done) * 1000 / bytesPerSecond : -1;
                                Download progress = download.copy();
                                emit(listener -> listener.onProgress(progress, eta, bytesPerSecond));
                            }
                        }
                    }
                }
            } finally {
                http.disconnect();
            }
        }
    }
}
