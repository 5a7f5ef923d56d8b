/*
 * Builds lookup tables from three raw JSON resources, one each for surahs, reciters and
 * narrations, as soon as an instance is made. The constructor calls parseJsonFile once per
 * resource, so all six tables are full before any caller reads them. Each entry's alias maps to a
 * numeric id in a search map sorted by alias, and only entries whose Piriority is 1 also go into a
 * menu array keyed by id. A repeated alias or id replaces the earlier entry.
 */
package com.example.quraanapp.Helper

import android.content.res.Resources
import android.util.Log
import android.util.SparseArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TreeMap

class BlindModeDataParser(val resources: Resources, private val packageName: String) {

    /**
     * TreeMap keeps aliases in natural string order; values are the parsed ids.
     */
    val suraSearchList = TreeMap<String, Int>()
    /**
     * Keyed by id, so the menu is ordered by id, not by file order.
     */
    val suraMenuList = SparseArray<String>()
    val reciterSearchList = TreeMap<String, Int>()
    val reciterMenuList = SparseArray<String>()
    val rewayaSearchList = TreeMap<String, Int>()
    val rewayaMenuList = SparseArray<String>()

    init {
        parseJsonFile("surahs", "Surahs", "SurahAlias", "SurahId", suraSearchList, suraMenuList)
        parseJsonFile("reciters", "Reciters", "ReciterAlias", "ReciterId", reciterSearchList, reciterMenuList)
        parseJsonFile("narrations", "Narrations", "narrationAlias", "narrationId", rewayaSearchList, rewayaMenuList)
    }

    private fun parseJsonFile(
        fileName: String, arrayName: String, keyName: String, valueName: String,
        searchList: TreeMap<String, Int>, menuList: SparseArray<String>
    ) {
        // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
        // throws Resources.NotFoundException.
        val inputStream = resources.openRawResource(resources.getIdentifier(fileName, "raw", packageName))
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        val jsonObject = JSONObject(jsonString)
        // Throws JSONException when the named array is absent, which aborts construction.
        val jsonArray = jsonObject.getJSONArray(arrayName)
        Log.d("TXT", "length ${jsonArray.length()}, searchList= $searchList")
        if (jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                Log.d("TXT", "obj-$i: $obj")
                val key = obj.getString(keyName)
                val idString = obj.getString(valueName)
                // A missing or non-numeric Piriority gives null, so the entry stays searchable but
                // is left out of the menu.
                val piriority = try { obj.getString("Piriority").toIntOrNull() } catch (_: JSONException) { null }
                if (key.isNotEmpty() && idString.isNotEmpty()) {
                    // "a-b" ids are joined into one number, "a.b" ids keep only the part before the dot
                    val id = if (idString.contains("-")) {
                        // For example, "2-5" becomes "25", so the id is 25, and "3.1" gives 3;
                        // with "1-2-3" only the first two parts are used, giving 12.
                        val parts = idString.split("-")
                        (parts[0] + parts[1]).toIntOrNull()
                    } else if (idString.contains(".")) {
                        idString.split(".")[0].toIntOrNull()
                    } else {
                        idString.toIntOrNull()
                    }
                    // Ids that cannot be parsed drop the whole entry from both tables.
                    if (id != null) {
                        searchList[key] = id
                        if (piriority != null && piriority == 1) {
                            menuList.put(id, key)
                        }
                    }
                }
            }
        }
    }

}
