/*
 * Navigation callbacks that open record details, either for a playlist with its tracks and a
 * title, or for a bare track list.
 */
package com.example.quraanapp.Interfaces;

import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.PlaylistLocal;

import java.util.List;

public interface NavToMyRecordsDetails {
    void navToMyRecordsDetails(PlaylistLocal playlistLocal, List<Track> tracks, String title);
    void navToMyRecordsDetails(List<Track> tracks);
}
