/*
 * Sealed base for download state results, holding the download id.
 */
package com.example.quraanapp.download

sealed class DownloadStatus(val downloadId: Int)
