package com.zenlara.mentor.network.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm Object holding a key-value pair.
 *
 * @see RealmObject
 */
open class RealmData : RealmObject {

    /**
     * Get the key for the Realm Object.
     *
     * @return The Key
     */
    @PrimaryKey
    var key: String? = null

    /**
     * Get the value of the key for the Realm Object.
     *
     * @return The Value
     */
    var value: String? = null

    /**
     * Constructor for RealmData.
     */
    constructor() {
        // Default constructor needed for Realm
    }

    /**
     * Constructor for RealmData initializing the key and the value.
     *
     * @param k The Key
     * @param v The Value
     */
    constructor(k: String, v: String) {
        // key is the primary key, so saving another object with the same key either fails or
        // overwrites, depending on the Realm insert call.
        this.key = k
        this.value = v
    }
}
