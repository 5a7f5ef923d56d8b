/*
 * Mushaf selection by narration name or by type name, or none.
 */
package com.example.quraanapp.blindmode;

public enum MushafType {
        NARRATION_NAME,
        TYPE_NAME,
        NONE

    }
