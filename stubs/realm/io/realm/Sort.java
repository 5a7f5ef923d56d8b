// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
