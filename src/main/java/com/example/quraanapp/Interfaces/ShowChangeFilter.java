/*
 * Single callback that shows or hides the filter change control according to its flag.
 */
package com.example.quraanapp.Interfaces;

public interface ShowChangeFilter {

    public  void    showChangeFilter(boolean   show);
}
