/*
 * Shared constants for keystore-backed encryption: the platform keystore provider name, a key
 * alias, symmetric and asymmetric cipher transformations, and the local database file name.
 */
package com.zenlara.mentor.cache.util;

import android.security.keystore.KeyProperties;

public class Constants {
    public static final String androidKeystore = "androidKeyStore";
    /**
     * Resolves to "AES/GCM/NoPadding", in the algorithm/mode/padding string form.
     */
    public static final String transformation = KeyProperties.KEY_ALGORITHM_AES + "/" +
            KeyProperties.BLOCK_MODE_GCM + "/" +
            KeyProperties.ENCRYPTION_PADDING_NONE;
    public static final String mentorAlias = "mentor_alias";
    public static final String DATABASE_NAME = "mentor_data.realm";

    //asym encryption
    public static final String RsaAlgorithm="RSA";
    /**
     * Resolves to "RSA/ECB/PKCS1Padding" in the same string form.
     */
    public static final String transformationAsym = RsaAlgorithm +
            "/" + KeyProperties.BLOCK_MODE_ECB +
            "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;
}
