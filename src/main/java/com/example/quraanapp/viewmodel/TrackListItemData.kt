/*
 * Bundles a track and its sura with mutable download status, progress, and playlist and
 * now-playing flags for one list row.
 */
package com.example.quraanapp.viewmodel

import com.example.quraanapp.Model.Realm.Sura
import com.example.quraanapp.Model.Realm.Track
import com.tonyodev.fetch2.Status

data class TrackListItemData(
    val track: Track,
    val sura: Sura,
    var isPlaylist: Boolean = false,
    var downloadStatus: Status,
    var progress: Int = -1,
    var isCurrentlyPlaying: Boolean = false
)
