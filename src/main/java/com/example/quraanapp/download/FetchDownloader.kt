/*
 * Wraps the Fetch download library behind DownloadController. initialize builds one Fetch instance
 * and registers a listener that turns Fetch events into the controller's dispatch calls, each
 * carrying the track id stored in the request's extras under KEY. addRequest enqueues requests
 * whose tag, group and extras come from the caller, and the cancel, query and resume methods all
 * act on that same instance. Every query answers through a Fetch callback rather than a return
 * value. initialize must run before any other method.
 */
package com.example.quraanapp.download

import android.content.Context
import android.util.Log
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Extras
import java.io.File

class FetchDownloader : DownloadController() {
    /**
     * Set only in initialize, so using any other method before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fetch: Fetch

    override fun initialize(context: Context, useMobileData: Boolean) {
        // Runs one download at a time, reports progress every 500 ms and retries automatically up
        // to five times. The network type follows the same mobile-data rule as
        // setDownloadUsingMobileData.
        val fetchConfiguration = FetchConfiguration.Builder(context) 
            .setDownloadConcurrentLimit(1)
            .setGlobalNetworkType(if (useMobileData) NetworkType.ALL else NetworkType.WIFI_ONLY)
            .setProgressReportingInterval(500)
            .setAutoRetryMaxAttempts(5)
            .build()

        fetch = Fetch.getInstance(fetchConfiguration)
        // Only cancel, complete, error, progress, queue, start, pause and waiting-network events
        // reach the controller. Added, deleted, block, removed and resumed events are only logged.
        fetch.addListener(object : FetchListener {
            override fun onAdded(download: Download) {
                Log.d(TAG, "onAdded, $download")
            }

            override fun onCancelled(download: Download) {
                // A missing track_id extra reads as -1 and becomes a null trackId, so a stored -1
                // also arrives as null.
                dispatchDownloadCancelled(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 })
                Log.d(TAG, "onCancelled, $download")
            }

            override fun onCompleted(download: Download) {
                dispatchDownloadCompleted(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 })
                Log.d(TAG, "onCompleted, $download")
            }

            override fun onDeleted(download: Download) {
                Log.d(TAG, "onDeleted, $download")
            }

            override fun onDownloadBlockUpdated(
                download: Download,
                downloadBlock: DownloadBlock,
                totalBlocks: Int
            ) {
                Log.d(TAG, "onDownloadBlockUpdated, $download")
            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                Log.d(TAG, "onError, $download")
                // error.name is the name of the Fetch Error enum constant, and it is passed on as
                // the failure message.
                dispatchDownloadFailed(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 },
                    message = error.name
                )
            }

            override fun onPaused(download: Download) {
                Log.d(TAG, "onPaused, $download")
                // Paused and waiting-network events carry only the download id, with no track id.
                dispatchDownloadPaused(download.id)
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                Log.d(TAG, "onProgress, $download")
                dispatchProgressChanged(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 },
                    progress = download.progress
                )
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                Log.d(TAG, "onQueued, $download, waitingOnNetwork: $waitingOnNetwork")
                dispatchQueued(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 }
                )
            }

            override fun onRemoved(download: Download) {
                Log.d(TAG, "onRemoved, $download")
            }

            override fun onResumed(download: Download) {
                Log.d(TAG, "onResumed, $download")
            }

            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {
                dispatchDownloadStarted(
                    id = download.id,
                    trackId = download.extras.getInt(KEY, -1).takeIf { it != -1 },
                )
                Log.d(TAG, "onStarted, $download")
            }

            override fun onWaitingNetwork(download: Download) {
                Log.d(TAG, "onWaitingNetwork, $download")
                dispatchWaitingNetwork(download.id)
            }

        })
    }

    override fun setDownloadUsingMobileData(useMobileData: Boolean) {
        Log.d(TAG, "setDownloadUsingMobileData($useMobileData)")

        // Switches between Wi-Fi-only and any network; initialize starts with the same choice.
        fetch.setGlobalNetworkType(if (useMobileData) NetworkType.ALL else NetworkType.WIFI_ONLY)
    }

    override fun addRequest(
        source: String,
        destinationFile: File,
        identifier: Long,
        group: Int,
        tag: String,
        data: Map<String, String>
    ): Int {
        // The request id is read right after enqueue without waiting for Fetch's enqueue
        // callbacks, so the caller gets it at once.
        val request = Request(source, destinationFile.path)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        request.tag = tag //group's tag
        // tag must be a decimal integer string, or toInt throws NumberFormatException before
        // anything is enqueued. For example, tag "7" gives groupId 7: cancelMushafDownload(7)
        // later targets that group, and queryDownloadByTag(7) matches that tag.
        request.groupId = tag.toInt() //download's group
        // The listener reads the track id from these extras under KEY, so data must hold it there
        // as an integer string for events to carry a trackId.
        request.extras = Extras(data)
        // queryDownloadByIdentifier matches on this value.
        request.identifier = identifier
        fetch.enqueue(request)
        return request.id
    }

    override fun cancelDownload(downloadId: Int) {
        Log.d(TAG, "cancelDownload: $downloadId")
        // Cancels first and then deletes, so the download stops and Fetch also removes its record
        // and file. cancelDownloads and cancelAllDownloads only cancel.
        fetch.cancel(downloadId)
        fetch.delete(downloadId)
    }

    override fun cancelDownloads(ids: List<Int>) {
        Log.d(TAG, "cancelDownloads: $ids")
        fetch.cancel(ids)
    }

    override fun cancelMushafDownload(mushafId: Int) {
        Log.d(TAG, "cancelMushafDownload: $mushafId")
        try {
            fetch.cancelGroup(mushafId)
            // Cancels the whole group, then deletes its entries that are in the listed states.
            // Errors from either step are logged, not rethrown.
            deleteInGroupWithStatus(mushafId)
        } catch (e: Exception) {
            Log.e(TAG, "cancelMushafDownload: ", e)
        }
    }

    override fun cancelAllDownloads() {
        Log.d(TAG, "cancelAllDownloads: ")
        try {
            // Cancels only, so records and files stay, unlike cancelDownload.
            fetch.cancelAll()
        } catch (e: Exception) {
            Log.e(TAG, "cancelAllDownloads: ", e)
        }
    }

    override fun queryDownloadInfo(downloadId: Int, result: (Map<String, String>?) -> Unit) {
        fetch.getDownload(downloadId) {
            // When no download has this id, result gets null.
            Log.d(TAG, "queryByDownloadId-> $downloadId, ${it?.extras?.map}")
            result.invoke(it?.extras?.map)
        }
    }

    override fun queryCompleted(result: (HashMap<Int, Map<String, String>>) -> Unit) {
        Log.d(TAG, "queryCompleted()")
        // Builds a map from download id to extras for each completed download. With no completed
        // downloads it passes an empty map.
        fetch.getDownloadsWithStatus(Status.COMPLETED) {
            Log.d(TAG, " -list:$it")
            val resultMap = HashMap<Int, Map<String, String>>()
            it.forEach { resultMap[it.id] = it.extras.map }
            result.invoke(resultMap)
        }
    }

    override fun queryStatus(check: (Map<String, String>) -> Boolean, result: (DownloadStatus) -> Unit) {
        fetch.getDownloads { list ->
            val download: Download? = list.firstOrNull { check(it.extras.map) }
            val resultStatus = download?.run {
                Log.d(TAG, "queryStatus()-> id = ${download.id}, progress = ${download.progress}, status = ${download.status}")
                // For example, a matching download with id 5 that is paused maps to IDLE(5). With
                // no match at all the result is IDLE(-1).
                when (download.status) {
                    Status.QUEUED -> PENDING(download.id)
                    Status.DOWNLOADING -> DOWNLOADING(download.id, progress = download.progress)
                    Status.COMPLETED -> SUCCESS(
                        download.id
                    )

                    Status.FAILED -> FAILED(download.id)
                    else -> IDLE(download.id)
                }
            } ?: IDLE(-1)
            result.invoke(resultStatus)
        }
    }

    override fun queryDownloadByTag(trackId: Int, downloadList: (List<Download>) -> Unit) {
        // Tags are stored exactly as given to addRequest, so this finds requests whose tag is the
        // decimal text of trackId.
        fetch.getDownloadsByTag("$trackId") {
            downloadList.invoke(it)
        }
    }

    override fun queryDownloadByIdentifier(trackId: Int, downloadList: (List<Download>) -> Unit) {
        // trackId is widened to Long to compare with the identifier set in addRequest.
        fetch.getDownloadsByRequestIdentifier(trackId.toLong()) {
            downloadList.invoke(it)
        }
    }

    override fun queryQueuedDownloads(result: (HashMap<Int, Map<String, String>>) -> Unit) {
        // Builds the same id-to-extras map as queryCompleted, but for queued downloads.
        fetch.getDownloadsWithStatus(Status.QUEUED) {
            val resultMap = HashMap<Int, Map<String, String>>()
            Log.d(TAG, "progress§: queryActiveDownloads->$it")
            it.forEach { download -> resultMap[download.id] = download.extras.map }
            Log.d(TAG, "progress§: queryActiveDownloads->resultMap = $resultMap")
            result.invoke(resultMap)
        }
    }

    override fun queryRunningDownloads(result: (HashMap<Int, Map<String, String>>, HashMap<Int, Int>) -> Unit) {
        fetch.getDownloadsWithStatus(Status.DOWNLOADING) {
            val resultMap = HashMap<Int, Map<String, String>>()
            val resultStatus = HashMap<Int, Int>()
            Log.d(TAG, "progress§: queryActiveDownloads->$it")
            // Both maps get the same download ids as keys, one entry per running download.
            it.forEach { download ->
                resultMap[download.id] = download.extras.map
                resultStatus[download.id] = download.progress
            }
            Log.d(TAG, "progress§: queryActiveDownloads->data = $resultMap, progress = $resultStatus")
            result.invoke(resultMap, resultStatus)
        }
    }

    override fun remove(downloadId: Int) {
        Log.d(TAG, "remove: $downloadId")
        // Deletes without cancelling first.
        fetch.delete(downloadId)
    }

    override fun resumeDownload() {
        // Calls resume once for each download that is neither completed nor removed, including
        // failed or cancelled ones.
        fetch.getDownloads { downloads ->
            downloads.filter { it.status != Status.COMPLETED && it.status != Status.REMOVED }
                .forEach { download ->
                    Log.d(TAG, "status: ${download.status}, extras: ${download.extras}")
                    fetch.resume(download.id)
                }
        }
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun close() {
        fetch.close()
    }

    private fun deleteInGroupWithStatus(mushafId: Int) {
        // COMPLETED is not listed, so finished downloads in the group keep their records and
        // files. PAUSED and ADDED are not listed either.
        val statuses = listOf(
            Status.CANCELLED,
            Status.QUEUED,
            Status.NONE,
            Status.DOWNLOADING,
            Status.REMOVED,
            Status.FAILED
        )
        fetch.deleteAllInGroupWithStatus(mushafId, statuses)
    }

    companion object {
        const val TAG = "FetchDownloader"
        /**
         * The extras key the listener reads each track id from.
         */
        const val KEY = "track_id"
    }
}
