package com.example.quraanapp.Model.local;

/**
 * One row of tbl_mushaf_local: a mushaf the user marked. The table keeps the flag as INT 1 or 0.
 */
public class MushafLocal {

    private long mushafId;
    private String nameEnglish;
    private String nameArabic;
    private boolean favourite;

    /**
     * favourite as read from the table: 1 is a favourite, anything else is not.
     */
    public MushafLocal(long mushafId, String nameEnglish, String nameArabic, int favourite) {
        this(mushafId, nameEnglish, nameArabic, favourite == 1);
    }

    public MushafLocal(long mushafId, String nameEnglish, String nameArabic, boolean favourite) {
        this.mushafId = mushafId;
        this.nameEnglish = nameEnglish;
        this.nameArabic = nameArabic;
        this.favourite = favourite;
    }

    public long getMushafId() {
        return mushafId;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
