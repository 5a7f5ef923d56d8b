/*
 * Single callback asking to reload the current fragment, given a string argument.
 */
package com.example.quraanapp.Interfaces;

public interface ReloadCurrentFragment {
     void reloadFragment(String filedName);
}
