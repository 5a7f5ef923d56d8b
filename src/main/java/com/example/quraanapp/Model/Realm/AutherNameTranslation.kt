/*
 * Holds one author name, with iso naming its language.
 */
package com.example.quraanapp.Model.Realm

import io.realm.RealmObject

open class AutherNameTranslation : RealmObject() {
    var iso : String = ""
    var translation : String = ""
}
