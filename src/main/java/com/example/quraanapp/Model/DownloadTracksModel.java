package com.example.quraanapp.Model;

/**
 * Element type of AppConstants.downloadTracksList; nothing reads or writes its contents.
 */
public class DownloadTracksModel {
}
