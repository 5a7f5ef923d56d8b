/*
 * Single callback requesting navigation to a track list identified by a long id.
 */
package com.example.quraanapp.Interfaces;

public interface NavToTrackList {
       void navToTrackList(long id);
}
