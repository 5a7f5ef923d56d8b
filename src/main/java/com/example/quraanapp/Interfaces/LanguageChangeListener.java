/*
 * Two callbacks announcing that the language fragment opened or closed.
 */
package com.example.quraanapp.Interfaces;

public interface LanguageChangeListener {
    void onLanguageFragmentOpen();
    void onLanguageFragmentClose();
}
