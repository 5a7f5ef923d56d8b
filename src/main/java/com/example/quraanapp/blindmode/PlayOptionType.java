package com.example.quraanapp.blindmode;

public enum PlayOptionType {
    //On start
    NONE,
    //On click on author option [user will select author from the list]
    AUTHER,
    //On click on mushaf option [user will select mushaf from the list]
    MASAHIF,
    //On click on sura option [user will select sura from the list]
    SURA,

    // On Continue>>> if value = AUTHOR_CHOICE_SAVED >>> on start play playlist by author
    BY_AUTHER,

    /**
     * Like BY_AUTHER, but on start it plays the playlist of the saved mushaf.
     */
    BY_MASAHIF

}
