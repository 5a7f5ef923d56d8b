/*
 * Holds one string naming the current fragment, set in the constructor and only read afterwards.
 */
package com.example.quraanapp.EventBus;

public class CurrentFragment {
    private String currentFragment;

    public CurrentFragment(String currentFragment) {
        this.currentFragment = currentFragment;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }
}
