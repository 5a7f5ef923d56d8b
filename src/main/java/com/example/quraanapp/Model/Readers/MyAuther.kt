package com.example.quraanapp.Model.Readers

import com.example.quraanapp.Model.Realm.Auther
import com.example.quraanapp.Model.Realm.Mushaf

/**
 * Unmanaged snapshot of a reciter for the readers list. Names are taken in the language selected
 * at construction; musahifs is a copy, so filtering it leaves the reciter in Realm untouched.
 */
class MyAuther(auther: Auther) {
    val id: Int = auther.id
    val name: String = auther.getStringName()
    val englishName: String = auther.getEnglishName()
    val arabichName: String = auther.getArabicName()
    var musahifs: List<Mushaf> = auther.musahifs.toList()
}
