// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2;

/**
 * Why a download failed, given to FetchListener.onError.
 */
public enum Error {
    UNKNOWN,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    CONNECTION_TIMED_OUT,
    UNKNOWN_HOST,
    FILE_NOT_CREATED
}
