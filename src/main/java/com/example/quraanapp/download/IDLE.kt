/*
 * Download status with its id; queryStatus uses -1 when nothing matched.
 */
package com.example.quraanapp.download

data class IDLE(val id: Int) : DownloadStatus(id)
