/*
 * Listening choices: by author, by masahif, by sura, or none.
 */
package com.example.quraanapp.blindmode;

public enum ListenType {
    AUTHER,
    MASAHIF,
    SURA,
    NONE
}
