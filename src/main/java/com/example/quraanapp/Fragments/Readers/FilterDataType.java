/*
 * Names the two data sets the filter sheet lists: narrations or recitation types.
 */
package com.example.quraanapp.Fragments.Readers;

public enum FilterDataType {
    NARRATIONS, RECITATION
}
