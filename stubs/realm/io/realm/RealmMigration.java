// Stand-in for the Realm library: a small working replacement for this project's build; not the real library.
package io.realm;

/** Given to RealmConfiguration.Builder.migration; kept with the configuration. */
public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}
