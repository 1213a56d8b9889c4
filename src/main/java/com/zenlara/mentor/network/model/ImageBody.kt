/*
 * Holds one nullable string, set only through the second constructor.
 */
package com.zenlara.mentor.network.model

class ImageBody {
    var data: String? = null
    constructor(){

    }
    constructor(str: String){
        this.data = str
    }
}
