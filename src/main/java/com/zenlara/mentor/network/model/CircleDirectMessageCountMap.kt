/*
 * Holds a map from string keys to nullable Int counts, starting as an empty HashMap.
 */
package com.zenlara.mentor.network.model

class CircleDirectMessageCountMap {
    var scores: Map<String, Int?> = HashMap()
}
