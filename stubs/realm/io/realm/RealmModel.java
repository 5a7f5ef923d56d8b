// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

/** Implemented by every stored model class. */
public interface RealmModel {
}
