/*
 * Runs a bound Android service that wraps a DownloadController for queuing track downloads,
 * querying them, cancelling them and keeping a local table of finished tracks. Clients bind, take
 * the service from ServiceBinder and call its public methods. Most queries answer through
 * callbacks rather than return values. The internal listener, attached in onBind and detached in
 * onUnbind, reacts to downloader events. A completed download is written to the DBManager table
 * only after a Realm lookup finds the track and its file exists. A failed or cancelled download
 * deletes the track's row.
 */
package com.example.quraanapp.download

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.quraanapp.Helper.DBManager
import com.example.quraanapp.Model.Realm.Track
import com.example.quraanapp.Model.Realm.TrackHelper
import com.example.quraanapp.Model.local.TrackDownloadLocal
import com.example.quraanapp.Utils.AppConfig
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import io.realm.Realm
import java.io.File
import java.io.IOException

/**
 * Download Service to handle all download related requests from inside the app. Clients should bind to this service and queue downloads
 * and also listen for various status changes
 */
class DownloadService: LifecycleService() {

    /**
     * TRACK_ID is the extras key that links each download back to its track, and
     * BROADCAST_INTENT_FILTER is the action broadcast locally each time a client binds.
     */
    companion object {
        const val TAG = "DownloadService"
        const val TRACK_ID = "track_id"
        const val BROADCAST_INTENT_FILTER = "download_service_intent_filter"
        /**
         * Appends the extension to the name, so "abc" becomes "abc.pdf".
         */
        fun getPdfFileName(name: String): String {
            return "${name}.pdf"
        }
    }

    /**
     * Created with the service but only initialized in onCreate. Every download, query and cancel
     * in this class goes through it.
     */
    private val trackDownloader: DownloadController = FetchDownloader()

    /**
     * Lazy because applicationContext is not available until the service has been attached, which
     * happens after field initialization.
     */
    private val dbManager:DBManager  by lazy {
        DBManager(applicationContext)
    }

    /**
     * Of these callbacks, only failed, cancelled and completed change stored state; the others
     * only log.
     */
    private val downloadStatusListener: DownloadListener = object : DownloadListener {
        override fun onDownloadStarted(id: Int, trackID: Int?) {
            Log.d(TAG, "onDownloadStarted: dId: $id, bookId: $trackID")
        }

        override fun onDownloadQueued(id: Int, trackID: Int?) {
            Log.d(TAG, "onDownloadQueued: dId: $id")
        }

        override fun onDownloadAwaiting(id: Int) {
            Log.d(TAG, "onDownloadAwaiting: dId: $id")
        }

        override fun onProgressChanged(id: Int, trackID: Int?, progress: Int) {
            Log.d(TAG, "onProgressChanged: dId: $id, progress: $progress, bookId: $trackID")
        }

        override fun onDownloadFailed(id: Int, trackID: Int?, message: String?) {
            Log.e(TAG, "downloader: onDownloadFailed: dId: $id, message: $message, bookId: $trackID")
            // Deleting the row keeps a failed track from counting as downloaded, which would
            // otherwise block a retry in downloadAfterChecking.
            trackID?.let { removeDownloadFromDB(it) }
        }

        override fun onDownloadCompleted(id: Int, trackID: Int?) {
            Log.d(TAG, "downloader: onDownloadCompleted: dId: $id, bookId: $trackID")
            // The id is widened to Long because the Realm query and TrackDownloadLocal use Long
            // ids.
            trackID?.let { addDownloadToDB(it.toLong()) }
        }

        override fun onDownloadPaused(id: Int) {
            Log.d(TAG, "onDownloadPaused: dId: $id")
        }

        override fun onDownloadCancelled(id: Int, trackId: Int?) {
            Log.d(TAG,"onDownloadCancelled: trackID = $trackId")
            trackId?.let { removeDownloadFromDB(it) }
        }
    }
    

    // region public DownloadRequests/requestStatus/cancel

    /**
     * Public function to add a full mushaf to download queue
     */
    fun downloadAll(tracks: List<Track>) {
        // The current mobile-data setting is reapplied before queuing, so a changed preference
        // affects this batch.
        setMobileDataUsage(AppConfig.getInstance().is3gDownloadingAllowed)
        dbManager.openDatabase()
        // Tracks are queued in suraId order, and each one passes the same duplicate check as a
        // single download.
        tracks.sortedBy { it.suraId }.forEach { track ->
            downloadAfterChecking(track)
        }
        dbManager.closeDatabase()
    }

    /**
     * Function to add a single track to download queue
     */
    fun downloadTrack(track: Track) {
        setMobileDataUsage(AppConfig.getInstance().is3gDownloadingAllowed)
        dbManager.openDatabase()
        downloadAfterChecking(track)
        dbManager.closeDatabase()
    }

    /**
     * Queues the track if the downloader has no record of it. Otherwise, isEnqueued is true when
     * any existing download is in a state other than COMPLETED, QUEUED or DOWNLOADING. In that
     * case the track is re-queued only if the local table has no row for it. Examples: [FAILED]
     * with no row is queued, [COMPLETED] is not, and [FAILED] with a row is skipped.
     */
    private fun downloadAfterChecking(track: Track) {
        trackDownloader.queryDownloadByIdentifier(track.id) { it ->
            if (it.isEmpty()) {
                addDownload(track)
                return@queryDownloadByIdentifier
            }
            val isEnqueued = it.any { download ->
                !(download.status == Status.COMPLETED || download.status == Status.QUEUED || download.status == Status.DOWNLOADING)
            }

            val checkLocalDownload = checkLocalDownload(track.id)

            // it[0] cannot be out of range here because the empty case returned above.
            Log.d(TAG,"isDownloadAllowed: trackID: ${track.id} -> size: ${it.size}, status: ${it[0].status}, $isEnqueued ")

            if (isEnqueued && !checkLocalDownload) {
                addDownload(track)
            }

        }

    }

    /**
     * True when the local table holds a row for the track. It relies on the database having been
     * opened by the caller.
     */
    private fun checkLocalDownload(trackID:Int):Boolean {
        return dbManager.fetchTrackDownloadLocal(trackID.toLong()) != null
    }

    /**
     * Gets all downloads associated with the identifier provided.
     */
    fun getDownloadStatusForTrackID(trackId: Int, downloadList: (List<Download>) -> Unit) {
        trackDownloader.queryDownloadByIdentifier(trackId) {
            return@queryDownloadByIdentifier downloadList(it)
        }
    }

    /**
     * listOfDownloads is only filled inside the callback, so the closing log shows whatever the
     * callback had added by then.
     */
    fun getDownloadStatusForMushaf(mushafId: Int, downloads: (List<Download>) -> Unit) {
        Log.d(TAG,"getDownloadStatusForMushaf: CALLED")
        val listOfDownloads = mutableListOf<Download>()
        trackDownloader.queryDownloadByTag(mushafId) {
            Log.d(TAG,"getDownloadStatusForMushaf: SIZE = ${it.size}")
            listOfDownloads.addAll(it)
            downloads(it)
        }
        Log.d(TAG,"getDownloadStatusForMushaf: OUT, size = ${listOfDownloads.size}")
    }

    /**
     * Add request to [com.tonyodev.fetch2.Fetch] to start download
     */
    private fun addDownload(track: Track) {
        Log.d(TAG,"addDownload: trackID -> ${track.id}")

            try {
                // A null local path ends the call without queuing anything. An IOException from
                // resolving the path is logged, and nothing is queued.
                val filePath = TrackHelper.getTrackLocalPath(applicationContext, track) ?: return
                // The extras map stores the track id under TRACK_ID. checkDownloadStatus,
                // getQueuedDownloads, getRunningDownloads and both getTrackId methods read it back
                // from there.
                trackDownloader.addRequest(track.url, File(filePath), track.id.toLong(), track.mushafId, track.mushafId.toString(),
                        mapOf(TRACK_ID to track.id.toString()))
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "downloadTrack: filePath failed", e)
            }

    }

    /**
     * Passes the download status of the given track to [statusFunc]
     */
    fun checkDownloadStatus(trackId: Int, statusFunc: (DownloadStatus) -> Unit) {
        // The predicate receives a download's extras and matches when its TRACK_ID parses to
        // trackId.
        trackDownloader.queryStatus({
            return@queryStatus (it[TRACK_ID]?.toInt() == trackId)
        }, { status: DownloadStatus ->
            statusFunc(status)
            Log.d(TAG, "trackID: $trackId, downloadStatus: $status")
        })
    }

    /**
     * Get all queued downloads
     */
    fun getQueuedDownloads(result: (List<Long>) -> Unit) {
        // The result holds only track ids. Entries whose extras lack TRACK_ID are skipped, and the
        // map keys are ignored.
        trackDownloader.queryQueuedDownloads {
            var list = mutableListOf<Long>()
            for (n in it) {
                val trackId = n.value[TRACK_ID]?.toLong() ?: continue
                list.add(trackId)
            }
            result(list)
        }
    }

    /**
     * Cancel a running download
     */
    fun cancelDownload(trackId: Int) {
        // Every download recorded for the track is passed on, and cancelDownloading decides which
        // ones to stop.
        trackDownloader.queryDownloadByIdentifier(trackId) {
            it.forEach { d: Download -> cancelDownloading(d) }
        }
    }

    fun cancelPlayListDownload(mushafId: Int) {
        trackDownloader.cancelMushafDownload(mushafId)
    }

    private fun cancelDownloading(download: Download) {

        // Only downloads that are added, queued or downloading are cancelled. Finished, failed or
        // already cancelled ones are left untouched.
        if (download.status == Status.ADDED|| download.status == Status.QUEUED|| download.status== Status.DOWNLOADING)
            trackDownloader.cancelDownload(download.id)
    }

    fun cancellAllDownloads() {
        trackDownloader.cancelAllDownloads()
    }

    /**
     * Get all the running downloads from the download Manager
     * Return a map of trackId, progress
     */
    fun getRunningDownloads(result: (HashMap<Long, Int>) -> Unit) {
        // Built fresh per call. A download is skipped when it has no TRACK_ID or no progress entry
        // under the same key. If two downloads share a track id, the later entry overwrites the
        // earlier one.
        val resultMap= HashMap<Long, Int>()

        trackDownloader.queryRunningDownloads { downloadInfo, progressData ->
            for (n in downloadInfo) {
                val trackId = n.value[TRACK_ID]?.toLong() ?: continue
                val progress= progressData[n.key]?:continue
                resultMap[trackId] = progress
            }
            result(resultMap)
        }
    }

    /**
     * Passes the track id of the given download to [result], or -1 if it has none or there is no
     * such download.
     */
    fun getTrackId(downloadId: Int, result: (Int) -> Unit) {
        // For example, extras {track_id: "5"} give 5, and a null answer gives -1.
        trackDownloader.queryDownloadInfo(downloadId) {
            // -1 stands for no such download, or one whose extras hold no TRACK_ID.
            result(it?.get(TRACK_ID)?.toInt()?: -1)
            Log.d(TAG, "getTrackId -> queryByDownloadId-> ${it?.get(TRACK_ID)?.toLong() ?: -1}")
        }
        // This logs the callback object, not the track id.
        Log.d(TAG,"getTrackId-> $result")
    }

    /**
     * Returns the track id of the given download. The value is only set if the query
     * answers before this function returns; otherwise -2 is returned.
     */
    fun getTrackIdFromDownloadID(downloadId: Int): Int {
        // -2 means the query has not answered yet
        var trackId = -2
        trackDownloader.queryDownloadInfo(downloadId) {
            Log.d(TAG, "getTrackId -> queryByDownloadId-> ${it?.get(TRACK_ID)?.toInt() ?: -1}")
            trackId = it?.get(TRACK_ID)?.toInt() ?: -1
        }

        // The -1 fallback matches getTrackId, so -1 and -2 distinguish "no id" from "no answer
        // yet".
        return trackId
    }

    /**
     * Remove the track from the local downloads table
     */
    private fun removeDownloadFromDB(trackId: Int) {
        Log.d(TAG, "removeDownloadFromDB: $trackId")
        dbManager.openDatabase()
        dbManager.deleteTrackDownloadLocal(trackId)
        dbManager.closeDatabase()
    }

    private fun addDownloadToDB(trackId: Long){
        Log.d(TAG,"addDownloadToDB: $trackId")

        // The track is looked up in Realm by id so that TrackHelper can check its file on disk. A
        // missing track or missing file leaves the table unchanged.
        Realm.getDefaultInstance().apply {
            val track = this.where(Track::class.java)
                .equalTo("id", trackId)
                .findFirst()
            if (track != null) {
                Log.d(TAG, "addDownloadToDB: Track query from realm done")
                val isExist = TrackHelper.isTrackFileExists(track, applicationContext)

                Log.d(TAG,"addDownloadToDB: File exist ? $isExist")
                if (isExist) {

                    Log.d(TAG, "addDownloadToDB: Adding to DB : $trackId")
                    dbManager.openDatabase()

                    // The insert happens only after the file check, so a row always corresponds to
                    // a file that existed at completion time.
                    dbManager.insertTrackDownloadLocal(TrackDownloadLocal(trackId))
                    dbManager.closeDatabase()

                }
            }
        }
    }

    /**
     * Client listeners are registered with the downloader directly, alongside the internal
     * downloadStatusListener.
     */
    fun addDownloadListener(downloadListener: DownloadListener){
        trackDownloader.addDownloadListener(downloadListener)
    }

    fun removeDownloadListener(downloadListener: DownloadListener){
        trackDownloader.removeDownloadListener(downloadListener)
    }

    // endregion

    // region Android Service

    class ServiceBinder(private val service: DownloadService): Binder() {
        /**
         * Hands bound clients this same service instance, so they call its methods directly.
         */
        fun getDownloadService() = service
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before any client binds, so the downloader is initialized before onBind starts it.
        trackDownloader.initialize(this, AppConfig.getInstance().is3gDownloadingAllowed)
    }

    /**
     * Attach listeners to the Download Manager
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        // The internal listener is attached and the downloader started before the broadcast goes
        // out and the binder is returned. onUnbind undoes this in reverse order.
        trackDownloader.addDownloadListener(downloadStatusListener)
        trackDownloader.start()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(BROADCAST_INTENT_FILTER))
        return ServiceBinder(this)
    }

    /**
     * Detach listeners from the Download Manager
     */
    override fun onUnbind(intent: Intent): Boolean {
        trackDownloader.stop()
        trackDownloader.removeDownloadListener(downloadStatusListener)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // The downloader is closed before the lifecycle teardown in super.onDestroy.
        trackDownloader.close()
        super.onDestroy()
    }

    // endregion

    fun resumeDownload(){
        // Delegates to the downloader's resume; no track or download id is passed.
        trackDownloader.resumeDownload()
    }

    fun setMobileDataUsage(useMobileData: Boolean) {
        // Forwards the flag to the downloader. The download methods above call this with the
        // AppConfig value each time.
        trackDownloader.setDownloadUsingMobileData(useMobileData)
    }

    fun removeDownload(downloadId: Int){
        // Takes a downloader id, not a track id. getTrackId maps between the two.
        trackDownloader.remove(downloadId)
    }
}
