/*
 * One language's narration name, matched by its iso code.
 */
package com.example.quraanapp.Model.Realm

import io.realm.RealmObject

open class MushafNarrationTranslation : RealmObject() {
    var iso: String = ""
    var translation: String = ""
}
