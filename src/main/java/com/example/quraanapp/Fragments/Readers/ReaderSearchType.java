/*
 * Two reader search kinds, READER and FAVORITE, carrying no extra data.
 */
package com.example.quraanapp.Fragments.Readers;

public enum ReaderSearchType {
    READER, FAVORITE
}
