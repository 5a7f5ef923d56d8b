/*
 * Callbacks for track list actions: an item click with its list, sura and position, starting or
 * cancelling a download, removing a track, and adding one to a playlist. Every track argument
 * except the one in onTrackItemClick is declared non-null.
 */
package com.example.quraanapp.Interfaces;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;

import java.util.List;

public interface TrackListItemClickListener {
    void onTrackItemClick(View anchor, List<Track> list, Sura sura, int position);

    void onTrackDownloadClick(@NonNull Track track, int position);

    void onDownloadCancelClick(@NonNull View anchor,@NonNull Track track, int position);

    void onTrackRemove(@NonNull View anchor,@NonNull Track track, int position);

    void addToPlaylist(@NonNull Track track);
}
