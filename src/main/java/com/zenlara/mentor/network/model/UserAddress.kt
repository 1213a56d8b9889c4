/*
 * Holds a mutable postal address, every part null except Country, which starts as US.
 */
package com.zenlara.mentor.network.model

class UserAddress {
    var Line1 : String?= null
    var line2 : String?= null
    var City : String?= null
    var State : String?= null
    var ZipCode : String?= null
    var Country : String?= "US"
}
