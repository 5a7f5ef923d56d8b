/*
 * Click callback reporting an item's position and a sub-position within that item.
 */
package com.example.quraanapp.Interfaces;

public interface SlidePanelTrackAdapterListener {
    void    onItemClicked(int position, int subPosition);
}
