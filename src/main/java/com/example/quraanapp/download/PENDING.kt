/*
 * Download status for a queued Fetch download, carrying its id.
 */
package com.example.quraanapp.download

data class PENDING(val id: Int) : DownloadStatus(id)
