package com.example.quraanapp.loopview;

/**
 * Told the index of the item the LoopView wheel has turned to.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
