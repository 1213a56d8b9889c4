/*
 * Holds a user's name parts, email, status, user name and address as mutable nullable properties,
 * each starting as null; the class is deprecated.
 */
package com.zenlara.mentor.network.model

@Deprecated(
	message = "Data is not correct and not match with the API call!",
	replaceWith = ReplaceWith("UserInformation.kt")
)
class UserProfile {
	var Address: UserAddress? = null
	var Email: String? = null
	var FirstName: String? = null
	var LastName: String? = null
	var MiddleName: String? = null
	var Status: String? = null
	var UserName: String? = null
}
