/*
 * Receives download lifecycle events from DownloadController's dispatch methods; trackId is
 * nullable, and the awaiting-network and paused callbacks get only the download id.
 */
package com.example.quraanapp.download

interface DownloadListener {
    fun onDownloadQueued(
        id: Int,
        trackId: Int?
    )

    fun onDownloadStarted(
        id: Int,
        trackId: Int?
    )

    fun onDownloadAwaiting(id: Int)

    fun onProgressChanged(
        id: Int,
        trackId: Int?,
        progress: Int
    )

    fun onDownloadFailed(
        id: Int,
        trackId: Int?,
        message: String?
    )

    fun onDownloadPaused(id: Int)

    fun onDownloadCancelled(
        id: Int,
        trackId: Int?
    )

    fun onDownloadCompleted(
        id: Int,
        trackId: Int?
    )
}
