package com.example.quraanapp.Model.local;

/**
 * One row of tbl_playlist_local. A playlist built from a name alone has id 0 until the table
 * assigns one on insert.
 */
public class PlaylistLocal {

    private int playlistId;
    private String playlistName;

    public PlaylistLocal(String playlistName) {
        this.playlistName = playlistName;
    }

    public PlaylistLocal(int playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * Playlists are used as HashMap keys and renamed in place, so equality and hash follow the id
     * only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaylistLocal)) return false;
        return playlistId == ((PlaylistLocal) o).playlistId;
    }

    @Override
    public int hashCode() {
        return playlistId;
    }
}
