/*
 * Status of an ongoing download, carrying its id and a progress value.
 */
package com.example.quraanapp.download

data class DOWNLOADING(val id: Int, val progress: Int) : DownloadStatus(id)
