// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2core;

/**
 * Receives the answer of a Fetch query, on the main thread.
 */
public interface Func<T> {

    void call(T result);
}
