/*
 * Paired callbacks that enable or disable the top bar's favorite, filter and sort icons.
 */
package com.example.quraanapp.Interfaces;

public interface TopBarIconUpdateListener {
    void onFavoriteIconEnabled();
    void onFavoriteIconDisabled();
    void onFilterIconEnabled();
    void onFilterIconDisabled();
    void onSortIconEnabled();
    void onSortIconDisabled();
}
