package com.example.quraanapp.Model;

/**
 * Element type of the quran/latest response in APIInterface.getTracksList, which nothing calls.
 */
public class TracksAddModel {
}
