package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * Contains all the information about the user!
 */
data class UserInformation(
	val cdbUserId: Long? = null,
	val company: String? = null,
	val companyCode: String? = null,
	val companyId: Int? = null,
	val courseType: String? = null,
	val distributor: String? = null,
	val email: String? = null,
	val employeeNumber: String? = null,
	val realStaffNumber: String? = null,
	val firstName: String? = null,
	val lastName: String? = null,
	val location1: String? = null,
	val location2: String? = null,
	val location3: String? = null,
	val location4: String? = null,
	val location5: String? = null,
	val location6: String? = null,
	val location7: String? = null,
	val location8: String? = null,
	val location9: String? = null,
	val location10: String? = null,
	val managerEmail: String? = null,
	val mobileNumber: String? = null
) : Serializable
