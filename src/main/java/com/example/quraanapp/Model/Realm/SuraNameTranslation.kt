/*
 * Holds one sura name in the language given by iso.
 */
package com.example.quraanapp.Model.Realm

import io.realm.RealmObject

open class SuraNameTranslation(
    var iso: String = "",
    var translation: String = ""
): RealmObject()
