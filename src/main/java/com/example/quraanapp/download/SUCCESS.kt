/*
 * Download status for a completed Fetch download, carrying its id.
 */
package com.example.quraanapp.download

data class SUCCESS(val id: Int) : DownloadStatus(id)
