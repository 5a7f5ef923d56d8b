package com.example.quraanapp.Model.Visual;

import android.content.Context;

import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Sura;

/**
 * A reciter, mushaf or sura reduced to the id and name that blind mode matches and saves.
 */
public class VisualModel {

    private final long id;
    private final String name;

    public VisualModel(Auther auther) {
        this.id = auther.getId();
        this.name = auther.getStringName();
    }

    /**
     * The name is the mushaf's narration name in the selected language (like the reciter and sura
     * names here), so mushafs of the same narration carry the same name whoever recites them. The
     * context is not needed for that.
     */
    public VisualModel(Mushaf mushaf, Context context) {
        this.id = mushaf.getId();
        this.name = mushaf.getNarrationName();
    }

    public VisualModel(Sura sura) {
        this.id = sura.getId();
        this.name = sura.getStringName();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
