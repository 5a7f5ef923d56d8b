// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2core;

/**
 * A part of a download fetched on its own connection. This stand-in fetches every download in
 * one piece, so it reports no blocks.
 */
public interface DownloadBlock {
}
