/*
 * Callbacks that deliver a re-sorted author list and report scrolling as the first visible item,
 * the visible count and the total count.
 */
package com.example.quraanapp.Interfaces;

import com.example.quraanapp.Model.Readers.MyAuther;

import java.util.List;

public interface SortAuthorListener {
    void onSortAdapterUpdate(List<MyAuther> sortAdapterAuthors);
    void onSortListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
