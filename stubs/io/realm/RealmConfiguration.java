// Stand-in for Realm Java's io.realm.RealmConfiguration: names a store of the in-memory Realm and its key.
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";
    private final String name;
    private final byte[] key;

    private RealmConfiguration(String name, byte[] key) {
        this.name = name;
        this.key = key;
    }

    public String getRealmFileName() {
        return name;
    }

    byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private byte[] key;

        public Builder() {
            Realm.checkInit();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        /**
         * In this stub the call only returns the builder, while Realm's sets a flag so that a
         * store needing migration is deleted.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) throw new IllegalArgumentException("A non-null key must be provided");
            if (key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            this.key = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, key);
        }
    }
}
