/*
 * Single callback that shows or hides the bottom bar according to its flag.
 */
package com.example.quraanapp.Interfaces;

public interface ShowBottomBar
{
   public  void    showBottomBar(boolean   show);
}
