/*
 * Lists memory download states; DGTagMemoryDownload maps codes 0 to 9 onto them in this order.
 */
package com.zenlara.tagframework.model

enum class DGTagMemoryStatus {
    busy,
    download_start,
    download_not_available,
    download_end,
    download_timeout,
    download_abort,
    download_completed,
    notify_disabled,
    events_empty,
    events_ready
}
