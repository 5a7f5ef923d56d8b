/*
 * Mutable holder for player state: whether a surah is playing, its id, a masahif id, whether the
 * player has started, and a current item index, each with a getter and a setter.
 */
package com.example.quraanapp.EventBus;

public class PlayerStates {
    private boolean surahPlaying;
    private long surahId;
    private long masahifId;
    private boolean playerStarted;
    private int currentItem;

    public boolean isPlayerStarted() {
        return playerStarted;
    }

    public void setPlayerStarted(boolean playerStarted) {
        this.playerStarted = playerStarted;
    }

    public PlayerStates(boolean surahPlaying, long surahId, long masahifId, boolean playerStarted, int currentItem) {
        this.surahPlaying = surahPlaying;
        this.surahId = surahId;
        this.masahifId = masahifId;
        this.playerStarted = playerStarted;
        this.currentItem = currentItem;
    }

    public long getMasahifId() {
        return masahifId;
    }

    public void setMasahifId(long masahifId) {
        this.masahifId = masahifId;
    }

    /**
     * The short form sets only the playing flag and the surah id; masahifId and currentItem stay 0
     * and playerStarted stays false, the Java field defaults.
     */
    public PlayerStates(boolean surahPlaying, long surahId) {
        this.surahPlaying = surahPlaying;
        this.surahId = surahId;
    }

    public boolean isSurahPlaying() {
        return surahPlaying;
    }

    public void setSurahPlaying(boolean surahPlaying) {
        this.surahPlaying = surahPlaying;
    }

    public long getSurahId() {
        return surahId;
    }

    public void setSurahId(long surahId) {
        this.surahId = surahId;
    }


    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
