/*
 * Names the two event kinds a tag memory download can carry.
 */
package com.zenlara.tagframework.model

enum class DGTagEventDownloadType {
    crash,
    db_event
}
