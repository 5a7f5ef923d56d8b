/*
 * Single no-argument callback requesting that the media player be shown.
 */
package com.example.quraanapp.Interfaces;

public interface ShowMediaPlayer {
   void  showMediaPlayer();
}
