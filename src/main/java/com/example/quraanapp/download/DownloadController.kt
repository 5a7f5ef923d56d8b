/*
 * Declares the operations a download engine must offer (setup, enqueueing, cancelling, querying
 * and shutdown) and supplies the event fan-out that implementations call. Each dispatch method
 * forwards one event, with the download id and usually an optional track id, to every registered
 * DownloadListener in registration order on the calling thread. The listener list lives in the
 * companion object, so a listener added through any controller instance hears events dispatched by
 * all of them. Query methods hand their results to callbacks rather than returning them.
 */
package com.example.quraanapp.download

import android.content.Context
import com.tonyodev.fetch2.Download
import java.io.File

abstract class DownloadController {

    companion object {
        // Shared by every controller instance
        private val downloadListenerList = arrayListOf<DownloadListener>()
    }

    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    fun addDownloadListener(downloadStatusListener: DownloadListener) {
        downloadListenerList.add(downloadStatusListener)
    }

    fun dispatchDownloadStarted(
        id: Int,
        trackId: Int?
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadStarted(id, trackId)
        }
    }

    fun dispatchQueued(
        id: Int,
        trackId: Int?
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadQueued(id, trackId)
        }
    }

    fun dispatchWaitingNetwork(
        id: Int
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadAwaiting(id)
        }
    }

    fun dispatchProgressChanged(
        id: Int,
        trackId: Int?,
        progress: Int
    ) {
        downloadListenerList.forEach { it ->
            it.onProgressChanged(id, trackId, progress)
        }
    }

    fun dispatchDownloadCancelled(
        id: Int,
        trackId: Int?
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadCancelled(id, trackId)
        }
    }

    fun dispatchDownloadFailed(
        id: Int,
        trackId: Int?,
        message: String?
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadFailed(id, trackId, message)
        }
    }

        /**
         * trackId defaults to null, so a caller with no track can pass only the id.
         */
        fun dispatchDownloadCompleted(
        id: Int,
            trackId: Int? = null
    ) {
        downloadListenerList.forEach { it ->
            it.onDownloadCompleted(id, trackId)
        }
    }

    /**
     * Paused and network-wait events carry only the download id, unlike the other events, which
     * also pass trackId.
     */
    fun dispatchDownloadPaused(id: Int) {
        downloadListenerList.forEach { it ->
            it.onDownloadPaused(id)
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice stays
     * registered once after one call.
     */
    fun removeDownloadListener(downloadListener: DownloadListener) {
        downloadListenerList.remove(downloadListener)
    }

    abstract fun initialize(
        context: Context,
        useMobileData: Boolean
    )

    abstract fun start()

    abstract fun resumeDownload()


    abstract fun addRequest(source: String, destinationFile: File, identifier: Long, group: Int, tag: String, data: Map<String, String>): Int


    abstract fun setDownloadUsingMobileData(useMobileData: Boolean)

    abstract fun cancelDownload(downloadId: Int)

    abstract fun cancelDownloads(ids: List<Int>)

    abstract fun cancelMushafDownload(mushafId: Int)

    abstract fun queryDownloadByTag(trackId: Int, downloadList: (List<Download>) -> Unit)


    /**
     * The check callback is given a download's string data map, and result receives a
     * DownloadStatus, one of the sealed subclasses such as DOWNLOADING or FAILED.
     */
    abstract fun queryStatus(check: (Map<String, String>) -> Boolean, result: (DownloadStatus) -> Unit)

    abstract fun queryRunningDownloads(result: (filesProgress: HashMap<Int, Map<String, String>>, filesTotal: HashMap<Int, Int>) -> Unit)
    abstract fun queryCompleted(result: (fileInfo: HashMap<Int, Map<String, String>>) -> Unit)
    abstract fun queryQueuedDownloads(result: (fileInfo: HashMap<Int, Map<String, String>>) -> Unit)
    abstract fun queryDownloadInfo(downloadId: Int, result: (fileInfo: Map<String, String>?) -> Unit)
    abstract fun queryDownloadByIdentifier(trackId: Int, downloadList: (List<Download>) -> Unit)

    abstract fun remove(downloadId: Int)

    abstract fun close()

    abstract fun cancelAllDownloads()

    abstract fun stop()

}
