package com.example.quraanapp.blindmode;

/**
 * Which kind of saved choice is played by loop or stopped. NONE means nothing is saved.
 */
public enum PlaySelectedItemType {
    //when the user choose to play one author by loop or to stop selected item
    AUTHOR_CHOICE_SAVED,

    //when the user choose to play one mushaf by loop or to stop selected item
    MUSHAF_CHOICE_SAVED,

    //when the user choose to play one mushaf type by loop or to stop selected item
    MUSHAF_TYPE_CHOICE_SAVED,

    //when the user choose to play one narration by loop or to stop selected item
    MUSHAF_NARRATION_CHOICE_SAVED,

    //when the user choose to play one sura by loop or to stop selected item
    SURA_CHOICE_SAVED,

    NONE
}
