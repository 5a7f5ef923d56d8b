/*
 * Callbacks reporting that a fetch completed or failed, or how far it has progressed as a Float.
 */
package com.example.quraanapp.Interfaces;

public interface FetchDataInfo
{
   void complete      ();
   void failed        ();
   void downloadProgress        (Float progress);
}
