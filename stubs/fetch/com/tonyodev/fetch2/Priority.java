// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2;

/**
 * Queued downloads start highest priority first, then in the order they were enqueued.
 */
public enum Priority {
    NORMAL,
    HIGH
}
