/*
 * Player commands named by an action string, sent either alone or with a track id, a track list
 * and a chapter id.
 */
package com.example.quraanapp.Interfaces;

import com.example.quraanapp.Model.Realm.Track;

import java.util.List;

public interface ControlMediaPlayer {

  void controlMediaPlayer(String action,long trackId, List<Track> trackList,long chapterId);

  void controlMediaPlayer(String action);
}
