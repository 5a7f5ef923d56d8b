// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

/** Base class for stored model classes. */
public abstract class RealmObject implements RealmModel {
}
