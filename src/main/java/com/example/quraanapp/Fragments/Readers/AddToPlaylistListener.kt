/*
 * Callback reporting a playlist addition: a flag for all tracks, or one optional Track.
 */
package com.example.quraanapp.Fragments.Readers

import com.example.quraanapp.Model.Realm.Track

interface AddToPlaylistListener {
    fun onAdded(
        isAllTracks: Boolean,
        track: Track? = null
    )
}
