/*
 * Single callback delivering the updated author list and mushaf list that a filter adapter shows.
 */
package com.example.quraanapp.Interfaces;

import com.example.quraanapp.Model.Readers.MyAuther;
import com.example.quraanapp.Model.Realm.Mushaf;

import java.util.List;

public interface FilterAuthorListener {
    void onFilterAdapterUpdate(List<MyAuther> filterAdapterAuthors, List<Mushaf> filterAdapterMoshaf);
}
