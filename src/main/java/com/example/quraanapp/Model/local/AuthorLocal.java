/*
 * Plain holder for one reciter row: the id and both names are set once by the constructor and only
 * read back through the getters, with no setters or other behaviour.
 */
package com.example.quraanapp.Model.local;

/**
 * One row of tbl_author_local: a reciter stored with a favourite mushaf.
 */
public class AuthorLocal {

    private long authorId;
    private String nameEnglish;
    private String nameArabic;

    public AuthorLocal(long authorId, String nameEnglish, String nameArabic) {
        this.authorId = authorId;
        this.nameEnglish = nameEnglish;
        this.nameArabic = nameArabic;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getNameArabic() {
        return nameArabic;
    }
}
