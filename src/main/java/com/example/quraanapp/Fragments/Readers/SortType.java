/*
 * Sort modes for the readers list, stored by ordinal, so their order matters.
 */
package com.example.quraanapp.Fragments.Readers;

public enum SortType {
    DEFAULT, ALPHABET, NARRATIONS
}
