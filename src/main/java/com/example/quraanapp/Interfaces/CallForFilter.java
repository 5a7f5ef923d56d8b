/*
 * Callback passing a filter choice: a narration flag, the selected type's name and id, and its
 * FilterDataType.
 */
package com.example.quraanapp.Interfaces;

import com.example.quraanapp.Fragments.Readers.FilterDataType;

public interface CallForFilter
{
     void  narrationAndTypeSelectionForFilter(boolean isNarration,String selectedType, int selectedID,FilterDataType filterDataType);

}
