/*
 * Status of a failed download, passing its id up as downloadId.
 */
package com.example.quraanapp.download

data class FAILED(val id: Int) : DownloadStatus(id)
