package com.zenlara.tagframework.dfuService

import com.zenlara.tagframework.model.Tag
import no.nordicsemi.android.dfu.DfuServiceController

/** One running firmware update: the tag, the library's controller and the delegate to notify (null once removed). */
class DgTagDfu(
    val dgTag: Tag,
    val dfuServiceController: DfuServiceController?,
    var dfuServiceDelegate: DGTagDFUServiceDelegate?
)
