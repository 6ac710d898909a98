// Stand-in for Realm's io.realm.RealmConfiguration: names the Realm file (default.realm in the app files dir)
// and its schema version; a version change drops the data when deleteRealmIfMigrationNeeded was set.
package io.realm;

import java.io.File;

public final class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(String path, long schemaVersion, boolean deleteRealmIfMigrationNeeded) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            directory = Realm.directory();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            // Every configuration names the same default.realm file because this Builder has no
            // way to choose another file name, unlike Realm's Builder, which has name().
            return new RealmConfiguration(new File(directory, "default.realm").getPath(), schemaVersion,
                    deleteRealmIfMigrationNeeded);
        }
    }
}
