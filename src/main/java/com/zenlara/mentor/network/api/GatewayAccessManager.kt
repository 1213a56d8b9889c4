/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls for circles, scores, trips,
 * rewards, consent, profiles, feedback and the mentor and DER forms. Retrofit builds a proxy from
 * the annotations, so the path, query, header and body of each request come from each method's
 * annotations and parameters. Most methods take the bearer value as an explicit Authorization
 * parameter, and those that return Call<T> send nothing until the caller runs execute() or
 * enqueue(). The suspend methods send the request when they are awaited and return the decoded
 * body. Many features come in two forms: a v2/v3 path keyed by circle or driver, and a v4
 * users/{userId} "Defender" path, or a consumer path and a VRMEU path.
 */
package com.zenlara.mentor.network.api

import com.zenlara.mentor.coaching.model.body.CoachingInterventionBody
import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionListModel
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexListModel
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFormSaveResponseModel
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionTranslationMode
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.form.FormTranslationModel
import com.zenlara.mentor.der.model.form.PhotoSubmissionResponse
import com.zenlara.mentor.der.model.form.SubmissionResponse
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleInfo
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleMessages
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.CircleUserInfo
import com.zenlara.mentor.network.model.CircleUserProfile
import com.zenlara.mentor.network.model.ConsentContentResponse
import com.zenlara.mentor.network.model.ConsentUpdateResponse
import com.zenlara.mentor.network.model.CountryStateModel
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.network.model.CourseRequest
import com.zenlara.mentor.network.model.CourseResponse
import com.zenlara.mentor.network.model.DVIRReportResponse
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.network.model.DeviceTokenModel
import com.zenlara.mentor.network.model.DisputeFeedbackBody
import com.zenlara.mentor.network.model.DriverCountryStateScore
import com.zenlara.mentor.network.model.DriverGroupIndex
import com.zenlara.mentor.network.model.DriverHistogramItem
import com.zenlara.mentor.network.model.DriverScoreStats
import com.zenlara.mentor.network.model.EcoScore
import com.zenlara.mentor.network.model.EcoScoreSummary
import com.zenlara.mentor.network.model.EndTripSessionBody
import com.zenlara.mentor.network.model.FeedbackBody
import com.zenlara.mentor.network.model.GicBody
import com.zenlara.mentor.network.model.GicResponse
import com.zenlara.mentor.network.model.ImageBody
import com.zenlara.mentor.network.model.IncidentReportModel
import com.zenlara.mentor.network.model.LocaleSetting
import com.zenlara.mentor.network.model.MessageResponse
import com.zenlara.mentor.network.model.MessageSetBody
import com.zenlara.mentor.network.model.MessageSetting
import com.zenlara.mentor.network.model.MessageSettingResponse
import com.zenlara.mentor.network.model.ModuleUrl
import com.zenlara.mentor.network.model.PairBodyBarCode
import com.zenlara.mentor.network.model.PairBodyLicense
import com.zenlara.mentor.network.model.PairResponse
import com.zenlara.mentor.network.model.PlaylistFeedbackBody
import com.zenlara.mentor.network.model.PlaylistSummary
import com.zenlara.mentor.network.model.PrivacyStatusModel
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RedeemRewardResponse
import com.zenlara.mentor.network.model.RedeemRewardsBody
import com.zenlara.mentor.network.model.RewardBalance
import com.zenlara.mentor.network.model.RewardRuleResponse
import com.zenlara.mentor.network.model.SessionResponse
import com.zenlara.mentor.network.model.TimeBody
import com.zenlara.mentor.network.model.TipOfDay
import com.zenlara.mentor.network.model.TripSessionBody
import com.zenlara.mentor.network.model.UserBadge
import com.zenlara.mentor.network.model.UserEntitlements
import com.zenlara.mentor.network.model.UserInformation
import com.zenlara.mentor.network.model.UserProfile
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.network.model.UserTrackingBody
import com.zenlara.mentor.network.model.VehicleHistory
import com.zenlara.mentor.network.model.VehicleInformation
import com.zenlara.mentor.network.model.WorkHoursBody
import com.zenlara.mentor.network.model.WorkHoursData
import com.zenlara.mentor.network.model.WorkHoursSetting
import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface GatewayAccessManager {


	/**
	 * Circles API
	 */
	@GET("v2/joinCircle")
	fun joinCircle(
		@Header("Authorization") authorization: String,
		@Query("code") circleCode: String
	): Call<CircleUserInfo>

	/**
	 * Joins by code like joinCircle, but under the v4 users/{userId} tree. The code still goes in
	 * the query string, for example ".../users/u1/joinCircleByCode?code=ABC".
	 */
	@GET("v4/users/{userId}/joinCircleByCode")
	fun joinCircleDefender(
		@Header("Authorization") authorization: String,
		@Path("userId") userId: String,
		@Query("code") circleCode: String
	): Call<CircleUserInfo>

	/**
	 * Get Country/state list
	 */
	@GET("user-service/common-api/v1/geo/countries/{countryCode}/states")
	fun getStatesByCountry(@Header("Authorization") authorization: String,
						   @Path("countryCode") countryCode: String
	): Call<List<CountryStateModel>>

	/**
	 * The locale is sent as a query value and the consent subject as a path segment. The same
	 * companyCode/subject pair is used again by acceptUserConsent to record agreement.
	 */
	@GET("v1/companies/{companyCode}/{subject}/consentMetaData")
	fun getConsentContent(@Header("Authorization") authorization: String,
						  @Path("companyCode") companyId: String,
						  @Path("subject") subject: String,
						  @Query("locale") locale: String
	): Call<ConsentContentResponse>

	/**
	 * Returns the same CountryStateModel list type as getStatesByCountry and
	 * getTimeZoneOptionsForCountry. A country code read from this list is what those two calls put
	 * into {countryCode}.
	 */
	@GET("user-service/common-api/v1/geo/countries")
	fun getCountries(@Header("Authorization") authorization: String): Call<List<CountryStateModel>>

	/**
	 * get Timezone List
	 */
	@GET("user-service/common-api/v1/geo/countries/{countryCode}/timezones")
	fun getTimeZoneOptionsForCountry(@Header("Authorization") authorization: String,
											   @Path("countryCode") countryCode: String)
	: Call<List<CountryStateModel>>

	/**
	 * Starts an image-capture session from a GicBody. getGicSessionStatus reads the same
	 * GicResponse type back by its imageCaptureId.
	 */
	@POST("v1/gic/imageCapture")
	@Headers("Content-Type: application/json")
	fun getGicSession(@Header("Authorization") authorization: String,
					  @Body gicBody: GicBody): Call<GicResponse>

	/**
	 * Polls one capture session. The id is placed in the path, and the reply uses the same model
	 * that the creating POST returns.
	 */
	@GET("v1/gic/imageCapture/{imageCaptureId}")
	@Headers("Content-Type: application/json")
	fun getGicSessionStatus(@Header("Authorization") authorization: String,
							@Path("imageCaptureId") imageCaptureId: String): Call<GicResponse>

	/**
	 * Reads the consent or required-course state for one employment record. The Kotlin parameter
	 * companyId fills the {companyCode} segment, because Retrofit matches path values by their
	 * annotation name and not by the parameter name.
	 */
	@GET("v1/companies/{companyCode}/employee/{employmentId}/checkRequiredCoursesPerDriver")
	fun getUserMentorConsentStatus(
        @Header("Authorization") authorization: String,
        @Path("companyCode") companyId: String,
        @Path("employmentId") employmentId: String
    ): Call<PrivacyStatusModel>

	/**
	 * PATCH sends only the LocaleSetting fields to the user's app profile. The raw ResponseBody is
	 * returned unparsed, so the caller must close it.
	 */
	@PATCH("v1/users/{userId}/appProfile")
	fun updateLocale(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Body localeSetting: LocaleSetting
    ): Call<ResponseBody>

	@POST("v1/companies/{companyCode}/{subject}/{employmentId}/addConsent?consent=agree")
    fun acceptUserConsent(@Header("Authorization") authorization: String,
						  @Path("companyCode") companyId: String,
						  @Path("employmentId") employmentId: String,
						  @Path("subject") subject: String,
						  @Query("html_id") formId: Int
    ): Call<ConsentUpdateResponse>

	/**
	 * Uses the same PUT endpoint as updateReportTeamSetting, but each call sends only one flag.
	 * Here the call is "?share_to_my_colleague=1" or "=0", and the report flag is left out of the
	 * request.
	 */
	@PUT("v3/users/{driverId}/circles_pre/setting")
	fun updateWorkTeamSetting(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Query("share_to_my_colleague") shareToMyColleague: Int
    ): Call<CircleUserInfo>

	/**
	 * Sends only share_to_my_report, so this call does not carry the colleague-sharing flag.
	 */
	@PUT("v3/users/{driverId}/circles_pre/setting")
	fun updateReportTeamSetting(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Query("share_to_my_report") shareToMyReport: Int
    ): Call<CircleUserInfo>

	/** The ERS (emergency) profile; record is the JSON the app builds in SfaraStorage.getUserProfileForBackend. */
	@GET("v1/users/{userId}/ers")
	fun getErsProfile(@Header("Authorization") authorization: String, @Path("userId") userId: String): Call<com.zenlara.mentor.network.model.ErsResponse>

	/**
	 * Writes the whole ERS record as a String-to-String map body to the same path that
	 * getErsProfile reads. String is final, so this map gets no wildcard even without the
	 * class-level annotation.
	 */
	@PUT("v1/users/{userId}/ers")
	fun updateErsProfile(@Header("Authorization") authorization: String, @Path("userId") userId: String, @Body body: Map<String, String>): Call<com.zenlara.mentor.network.model.ErsResponse>

	/**
	 * Fetches the tip for one consumer user; the userId goes into the path.
	 */
	@GET("v1/consumer/users/{userId}/tip")
	fun getTipOfDay(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<TipOfDay>

	/**
	 * Returns the histogram as a list and is executed through Call. The stats call declared next
	 * is a suspend function over the same score tree.
	 */
	@GET("v4/drivers/{driverId}/scores/histogram")
	fun getDriverScoreHistogram(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String
    ): Call<List<DriverHistogramItem>>

	/**
	 * As a suspend function it returns the decoded list directly. A non-2xx reply is thrown as
	 * Retrofit's HttpException instead of being returned as a Response, so callers must catch it.
	 */
	@GET("v4/drivers/{driverId}/scores/stats")
	suspend fun getDriverScoreStats(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String
    ): List<DriverScoreStats>

	/**
	 * Uses three path ids: the caller's userId, the circle, and the member whose last trip is
	 * read. The reply is a list of Trip, and errors are thrown because this is a suspend function.
	 */
	@GET("v4/users/{userId}/circles/{circleId}/users/{circleUserId}/telematicsLastTrip")
	suspend fun getUserLastTrip(@Header("Authorization") authorization: String,
								@Path("userId") userId: String,
								@Path("circleId") circleId: String,
								@Path("circleUserId") circleUserId: String
	): List<Trip>

	/**
	 * Returns the v4 circle list without the includeLocation/includeBadge flags that
	 * getCirclesListDefenderPredefined sends.
	 */
	@GET("v4/users/{userId}/circles")
	fun getCirclesListDefender(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<Circle>>

	/**
	 * The locale goes in the ED_LOCALE header and not in the query. {ipd} is a caller-chosen path
	 * segment that sits where the fleet variant has the literal "VRMEU".
	 */
	@GET("v2/{ipd}/consumer/companies/{companyId}/reward_redeem_rules")
	fun getDefenderCountriesRedeemList(
        @Header("Authorization") authorization: String,
        @Header("ED_LOCALE") edLocale: String,
        @Path("ipd") ipd: String,
        @Path("companyId") companyId: String
    ): Call<List<Redeem>>

	/**
	 * Despite the parameter name, the id fills the drivers/{userId} segment of the v4 score tree.
	 */
	@GET("v4/drivers/{userId}/scores/groups")
	fun getGroupIndex(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<DriverGroupIndex>>

	/**
	 * Country and state are two separate path segments, for example ".../regions/US/CA".
	 */
	@GET("v4/drivers/{driverId}/scores/regions/{country}/{state}")
	fun getDriverCountryStateScoreList(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Path("country") country: String,
        @Path("state") state: String
    ): Call<DriverCountryStateScore>

	/**
	 * Reads the user-service profile. updateUserProfile (suspend) writes the same
	 * DefenderUserProfile model back to this path.
	 */
	@GET("user-service/api/v1/customers/consumer/users/profile")
	fun getUserProfile(@Header("Authorization") authorization: String) : Call<DefenderUserProfile>

	/**
	 * Overloads updateUserProfile, told apart from the UserProfile version by parameter types.
	 * This one is suspend, PUTs the whole DefenderUserProfile and returns the stored copy, or
	 * throws on HTTP error.
	 */
	@PUT("user-service/api/v1/customers/consumer/users/profile")
	suspend fun updateUserProfile( @Header("Authorization") authorization: String,
						   @Body userProfile: DefenderUserProfile
	):  DefenderUserProfile

	/**
	 * Returns the same UserEntitlements model as getUserEntitlements, but from the user-service
	 * path.
	 */
	@GET("user-service/api/v1/users/{userId}/entitlements")
	fun getUserDefenderEntitlements(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ) : Call<UserEntitlements>

	/**
	 * Fleet (VRMEU) badges. getUserBadges is the consumer path and returns the same UserBadge list
	 * type.
	 */
	@GET("v1/VRMEU/users/{userId}/badges")
	fun getFleetUserBadges(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<UserBadge>>

	/**
	 * Fleet reward history. It shares the UserRewardItem type with getUserRewards and
	 * getFleetRedeemDetail.
	 */
	@GET("v1/VRMEU/users/{userId}/rewards")
	fun getFleetUserRewards(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<UserRewardItem>>

	/**
	 * Fleet balance; getUserRewardBalance is the consumer counterpart returning RewardBalance.
	 */
	@GET("v1/VRMEU/users/{userId}/reward_balance")
	fun getFleetUserRewardBalance(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<RewardBalance>

	/**
	 * Returns one MessageSetting per category. A category id from it is what setMessageSetting
	 * puts into {categoryid}.
	 */
	@GET("v1/users/{userId}/messageSetting")
	fun getMessageSetting(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<MessageSetting>>

	/**
	 * PATCH updates one category's setting from MessageSetBody and returns the resulting
	 * MessageSettingResponse.
	 */
	@PATCH("v1/users/{userId}/category/{categoryid}/messageSetting")
	fun setMessageSetting(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("categoryid") categoryid: String,
        @Body body: MessageSetBody
    ): Call<MessageSettingResponse>

	/**
	 * Returns a single current ScoreRecord and not a list.
	 */
	@GET("v4/drivers/{userId}/scores/current")
	fun getDriverScoreList(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<ScoreRecord>

	/**
	 * Consumer badges, the counterpart of getFleetUserBadges.
	 */
	@GET("v1/consumer/users/{userId}/badges")
	fun getUserBadges(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<UserBadge>>

	/**
	 * The fixed query facet=comparison is part of every request this method sends.
	 */
	@GET("v4/drivers/{userId}/scores/eco/current?facet=comparison")
	fun getUserEcoSummary(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<EcoScoreSummary>

	/**
	 * The country filter is sent as a query value and the locale as the ED_LOCALE header. Both
	 * fleet and consumer rule calls return RewardRuleResponse.
	 */
	@GET("v2/{idp}/consumer/companies/{companyId}/reward_rules")
	fun getRewardRules(
        @Header("Authorization") authorization: String,
        @Header("ED_LOCALE") edLocale: String,
        @Path("idp") idp: String,
        @Path("companyId") companyId: String,
        @Query("country") country: String
    ): Call<RewardRuleResponse>

	/**
	 * Same rule call as getRewardRules, but the "VRMEU" segment is literal and {customer} is
	 * filled by the caller.
	 */
	@GET("v2/VRMEU/{customer}/companies/{companyId}/reward_rules")
	fun getFleetRewardRules(
        @Header("Authorization") authorization: String,
        @Header("ED_LOCALE") edLocale: String,
        @Path("customer") customer: String,
        @Path("companyId") companyId: String,
        @Query("country") country: String
    ): Call<RewardRuleResponse>

	/**
	 * Fleet redeem options per country, the VRMEU counterpart of getDefenderCountriesRedeemList.
	 */
	@GET("v2/VRMEU/{customer}/companies/{companyId}/reward_redeem_rules")
	fun getFleetCountriesRedeemList(
        @Header("Authorization") authorization: String,
        @Header("ED_LOCALE") edLocale: String,
        @Path("customer") customer: String,
        @Path("companyId") companyId: String
    ): Call<List<Redeem>>

	/**
	 * The Int rewardId is turned into text for the path, so 42 gives ".../redeem_rewards/42".
	 */
	@GET("v1/VRMEU/users/{userId}/redeem_rewards/{rewardId}")
	fun getFleetRedeemDetail(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("rewardId") rewardId: Int
    ): Call<UserRewardItem>

	/**
	 * Returns raw image bytes as a ResponseBody that the caller must read and close.
	 * setProfilePhoto and deleteProfilePhoto use the same path.
	 */
	@GET("user-service/api/v1/customers/consumer/users/profile/photo")
	fun getProfilePhoto(@Header("Authorization") authorization: String) : Call<ResponseBody>

	/**
	 * Entitlements from the v1 path; getUserDefenderEntitlements returns the same model from
	 * user-service.
	 */
	@GET("v1/users/{userId}/entitlements")
	fun getUserEntitlements(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<UserEntitlements>

	/**
	 * Same path as getDriverStatsSummery plus facet=all, and both decode into DriverStats. Only
	 * the query decides which view the server returns.
	 */
	@GET("v4/drivers/{driverId}/stats?facet=all")
	fun getDriverStatsHistory(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String
    ): Call<DriverStats>

	/**
	 * The summary view: the same DriverStats path as the history call, without the facet query.
	 */
	@GET("v4/drivers/{driverId}/stats")
	fun getDriverStatsSummery(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String
    ): Call<DriverStats>

	/**
	 * Send Device Events
	 */
	@POST("v1/users/{userId}/deviceEvents")
	fun sendDeviceEvent(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Query("eventType") eventType: String,
        @Query("eventTime") eventTime: String
    ): Call<ResponseBody>

	/**
	 * Fleet redemption POSTs a RedeemRewardsBody. redeemRewards sends the same body type to the
	 * consumer path.
	 */
	@POST("v2/VRMEU/users/{userId}/redeem_rewards")
	fun redeemFleetRewards(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Body body: RedeemRewardsBody
    ): Call<RedeemRewardResponse>

	/**
	 * Declares no Authorization parameter, so the call carries only platform, product and version
	 * as query values. The reply body is decoded straight into a Boolean.
	 */
	@GET("v1/forceUpdateFlag")
	fun getForceUpgradeFlag(
        @Query("platform") platform: String,
        @Query("product") product: String,
        @Query("version") version: String
    ): Call<Boolean>

	/**
	 * Circles API
	 */
	@PUT("v2/circles/{circleId}")
	fun updateCircleName(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Query("name") circleName: String
    ): Call<CircleInfo>

	/**
	 * Circles API
	 */
	@PUT("v4/users/{userId}/circles/{circleId}")
	fun updateCircleNameDefender(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("circleId") circleId: String,
        @Query("name") circleName: String
    ): Call<CircleInfo>

	/**
	 * All ids go into one {userIds} path segment as a single string. Retrofit percent-encodes a
	 * "/" inside it, so the value cannot split into extra segments.
	 */
	@GET("v2/userProfiles/{userIds}")
	fun getUserProfiles(@Header("Authorization") authorization: String,
						@Path("userIds")  userIds: String
	) : Call<List<CircleUserProfile>>

	/**
	 * DELETE on the profile-photo path that getProfilePhoto reads and setProfilePhoto writes.
	 */
	@DELETE("user-service/api/v1/customers/consumer/users/profile/photo")
	fun deleteProfilePhoto(@Header("Authorization") authorization: String): Call<ResponseBody>

	/**
	 * Circles API
	 */
	@POST("v2/circles")
	fun createCircle(@Header("Authorization") authorization: String,
					 @Query("name") circleName: String, @Body emptyBody: String): Call<CircleInfo>

	@POST("v4/users/{userId}/circles")
	fun createCircleDefender(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Query("name") circleName: String,
        @Query("setting") shareData: Int,
        @Query("share_location") shareLocation: Int,
        @Body emptyBody: String
    ): Call<CircleInfo>

	/**
	 * Circles API
	 * @includeBadge: show fields response,
	 * @includeLocation: show fields response,
	 */
	@GET("v4/users/{userId}/circles_pre_defender?includeLocation=true&includeBadge=true")
	fun getCirclesListDefenderPredefined(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<Circle>>

	/**
	 * Circles API
	 */
	@GET("v3/circles/{circleId}?includeUserProfile=true&includePlaylistSummary=true&includeStats=true")
	fun getCircleDetail(
		@Header("Authorization") authorization: String,
		@Path("circleId") circleId: String
	): Call<Circle>

	/**
	 * Circles API
	 */
	@GET("v3/circles/{circleId}/users/{userId}?includeEcoScore=true&includeUserProfile=true&includePlaylistSummary=true&includeStats=true&includeTelematicsStats=true&includeMentorVersion=true")
	fun getCircleUserDetail(
		@Header("Authorization") authorization: String,
		@Path("circleId") circleId: String,
		@Path("userId") userId: String
	): Call<CircleUser>

	/**
	 * Circles API
	 */
	@GET("v4/users/{userId}/circles/{circleId}?includeUserProfile=true&includeLocation=true&includeBadge=true")
	fun getCircleDetailDefender(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("circleId") circleId: String
    ): Call<Circle>

	/**
	 * Mentor: Circles API
	 */
	@GET("v3/circleMessage/{driverId}/messages")
	fun getCircleMessage(@Header("Authorization") authorization: String,
						 @Path("driverId") driverId: String,
						 @Query("fromTimestamp") currentTime: String
	): Call<CircleMessages>

	/**
	 * Posts one CircleMessage to the same path that getCircleMessage reads from a fromTimestamp.
	 */
	@POST("v3/circleMessage/{driverId}/messages")
	fun sendCircleMessage(@Header("Authorization") authorization: String,
						  @Path("driverId") driverId: String,
						  @Body msgBody: CircleMessage
	): Call<MessageResponse>

	/**
	 * {userId} appears twice in the path. Retrofit replaces every occurrence of a placeholder, so
	 * the one userId value fills both segments.
	 */
	@PUT("v4/users/{userId}/circles/{circleId}/users/{userId}/setting")
	fun updateSettingDefender(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Path("userId") userId: String,
        @Query("setting") sharing: Int,
        @Query("share_location") shareLocation: Int
    ): Call<CircleUserInfo>

	/**
	 * Writes the same two flags as updateSettingDefender, but for the predefined circles and with
	 * no circle id.
	 */
	@PUT("v4/users/{userId}/circles_pre_defender/setting")
	fun updateSettingDefenderPreDefined(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Query("setting") sharing: Int,
        @Query("share_location") shareLocation: Int
    ): Call<CircleUserInfo>

	/**
	 * v3 setting update: only the setting flag is sent, with no share_location.
	 */
	@PUT("v3/circles/{circleId}/users/{driverId}")
	fun updateSetting(@Header("Authorization") authorization: String,
					  @Path("circleId") circleId: String,
					  @Path("driverId") driverId: String,
					  @Query("setting") sharing: Int
	): Call<CircleUserInfo>

	/**
	 * Returns a list of history records for one member of one circle.
	 */
	@GET("v3/circles/{circleId}/users/{userId}/telematicsScoresHistory")
	fun getTwelveMonthFicoDrivingSafeScore(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Path("userId") userId: String
    ): Call<List<CoachingSessionFicoScoreHistoryModel>>

	/**
	 * Eco scores for one circle member come back as a list of EcoScore entries.
	 */
	@GET("v3/circles/{circleId}/users/{userId}/ecoScore")
	fun getCircleUserEcoScore(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Path("userId") userId: String
    ): Call<List<EcoScore>>

	/**
	 * Raw member photo bytes; the caller must close the ResponseBody.
	 */
	@GET("v3/circles/{circleId}/users/{userId}/imageData")
	fun getCircleUserProfilePhoto(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Path("userId") userId: String
    ): Call<ResponseBody>

	/**
	 * The v4 form of the member photo, with the caller's userId and the member's circleUserId as
	 * separate segments.
	 */
	@GET("v4/users/{userId}/circles/{circleId}/users/{circleUserId}/imageData")
	fun getCircleUserProfilePhotoDefender(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("circleId") circleId: String,
        @Path("circleUserId") circleUserId: String
    ): Call<ResponseBody>

	/**
	 * The fixed includeUsers=true query asks for the members along with each circle.
	 */
	@GET("v3/circles?includeUsers=true")
	fun getCirclesList(@Header("Authorization") authorization: String): Call<List<Circle>>

	/**
	 * Mentor: get pairing Session
	 */
	@POST("v2/pairing")
	fun pairingWithBarCode(@Header("Authorization") authorization: String,
						   @Body bodyBarCode: PairBodyBarCode
	): Call<PairResponse>

	/**
	 * Mentor: get pairing Session
	 */
	@POST("v2/pairing")
	fun pairingWithLicense(@Header("Authorization") authorization: String,
						   @Body bodyBarCode: PairBodyLicense
	): Call<PairResponse>

	/**
	 * Mentor: check Latest App Version
	 */
	@GET("https://app-version.example:9091/dragon_app_android_current_version.txt")
	fun getLatestAppVersion(): Call<ResponseBody>

	/**
	 * Reads the signed-in user from the token alone; no id is passed.
	 */
	@GET("v2/me")
	fun getUserInformation(@Header("Authorization") authorization: String): Call<UserInformation>

	/**
	 * Removes the token that uploadDeviceToken registered, passing it as a query value. The fixed
	 * do-not-update-header header is added to every request this method makes.
	 */
	@DELETE("v1/users/{userId}/deviceTokens")
	@Headers("do-not-update-header: true")
	fun deleteDeviceToken(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Query("deviceToken") token: String
    ): Call<ResponseBody>

	/**
	 * v2 leave: the circle and the member are both path segments.
	 */
	@DELETE("v2/circles/{circleId}/users/{driverId}")
	fun leaveCircle(@Header("Authorization") authorization: String,
					@Path("circleId") circleId: String,
					@Path("driverId") driverId: String
	): Call<ResponseBody>

	/**
	 * As in updateSettingDefender, the single userId fills both {userId} placeholders.
	 */
	@DELETE("v4/users/{userId}/circles/{circleId}/users/{userId}")
	fun leaveCircleDefender(@Header("Authorization") authorization: String,
							@Path("circleId") circleId: String,
							@Path("userId") userId: String
	): Call<ResponseBody>

	/**
	 * The VIN fills {vin}. getVehicleAuditHistory uses the same key on another path.
	 */
	@GET("v1/geotab/vehicles/{vin}")
	fun getVehicleInformation(@Header("Authorization") authorization: String,
							  @Path("vin") vinId: String
	): Call<VehicleInformation>

	/**
	 * Vehicle audit history: get vehicle audit history
	 */
	@GET("v1/vehicles/{vin}")
	fun getVehicleAuditHistory(@Header("Authorization") authorization: String,
							   @Path("vin") vinId: String
	): Call<VehicleHistory>

/**
		 * Trip history page: get trip history
		 */
	@GET("v4/drivers/{driverId}/trips")
	fun getTripsList(@Header("Authorization") authorization: String,
					 @Path("driverId") driverId: String,
					 @Query("offset") offset: Int,
					 @Query("limit") limit: Int
	): Call<List<Trip>>

	/**
	 * PATCH on the same trips path that getTripsList reads, with a JSON array body built by the
	 * caller.
	 */
	@PATCH("v4/drivers/{driverId}/trips")
	fun updateTripsTag(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Body jsonObject: JsonArray
    ): Call<ResponseBody>

	/**
	 * Trip history page: get two weeks trip history
	 */
	@GET("v4/drivers/{driverId}/trips")
	fun getTripsListTwoWeek(@Header("Authorization") authorization: String,
							@Path("driverId") driverId: String,
							@Query("from") from: String,
							@Query("tz") tz: String
	): Call<List<Trip>>

	/**
	 * Sends one segment file as a multipart part under a trip folder id. The same folderId is used
	 * again by endTrip and getEndTripSession.
	 */
	@Multipart
	@POST("v4/drivers/{driverId}/trips/{folderId}/segments")
	fun uploadTripSegmentData(@Header("Authorization") authorization: String,
							  @Part file: MultipartBody.Part?,
							  @Path("driverId") driverId: String,
							  @Path("folderId") folderId: String
	): Call<ResponseBody>

	/**
	 * The facet is a free text query chosen by the caller.
	 */
	@GET("v4/drivers/{driverId}/trips/{tripId}")
	fun getTripDetail(@Header("Authorization") authorization: String,
					  @Path("driverId") driverId: String,
					  @Path("tripId") tripId: String,
					  @Query("facet") facet: String
	): Call<Trip>

	/**
	 * Each map entry becomes its own multipart part named by its key, next to the optional file
	 * part. The annotation order does not matter.
	 */
	@POST("v1/feedback")
	@Multipart
	fun updateFeedbackWithFileDefender(@Header("Authorization") authorization: String,
									   @Part file: MultipartBody.Part?,
									   @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody> // Use @PartMap
	): Call<ResponseBody>

	/**
	 * GET and POST share the tracking path: this one reads a list of positions.
	 */
	@GET("v4/drivers/{driverId}/tracking")
	fun getDriverLocation(@Header("Authorization") authorization: String,
						  @Path("driverId") driverId: String
	): Call<List<UserTrackingBody>>

	/**
	 * Posts one UserTrackingBody to the same path that getDriverLocation reads.
	 */
	@POST("v4/drivers/{driverId}/tracking")
	fun updateDriverLocation(@Header("Authorization") authorization: String,
							 @Path("driverId") driverId: String,
							 @Body body: UserTrackingBody
	): Call<ResponseBody>

	/**
	 * POSTs a TimeBody to the trip folder that uploadTripSegmentData filled. The raw reply body
	 * must be closed by the caller.
	 */
	@POST("v4/drivers/{driverId}/trips/{folderId}")
	fun endTrip(@Header("Authorization") authorization: String,
				@Path("driverId") driverId: String,
				@Path("folderId") folderId: String,
				@Body body: TimeBody
	): Call<ResponseBody>

	/**
	 * Closes the session for the folder and returns a SessionResponse. Body and path parameters
	 * are bound by annotation, so declaring the body before folderId makes no difference.
	 */
	@POST("v4/drivers/{driverId}/sessions/{folderId}")
	fun getEndTripSession(@Header("Authorization") authorization: String,
						  @Path("driverId") driverId: String,
						  @Body body: EndTripSessionBody,
						  @Path("folderId") folderId: String
	): Call<SessionResponse>

	/**
	 * Trip history page: start trip
	 */
	@POST("v4/drivers/{driverId}/sessions")
	fun getStartTripSession(@Header("Authorization") authorization: String,
							@Path("driverId") driverId: String,
							@Body body: TripSessionBody
	): Call<SessionResponse>

	/**
	 * A relative path with no version prefix, unlike the multipart v1/feedbacks2 calls. It is
	 * overloaded by the DisputeFeedbackBody version further down.
	 */
	@POST("feedbacks2")
	fun updateFeedback(
        @Header("Authorization") authorization: String,
        @Body body: FeedbackBody
    ): Call<ResponseBody>

	/**
	 * Posts playlist feedback as a JSON body to the module path.
	 */
	@POST("module/feedback")
	fun uploadPlaylistFeedback(
        @Header("Authorization") authorization: String,
        @Body body: PlaylistFeedbackBody
    ): Call<ResponseBody>

	/**
	 * POST stores the schedule and returns the saved WorkHoursSetting.
	 */
	@POST("v1/VRMEU/users/{driverId}/workhour_setting")
	fun updateWorkHoursSchedule(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Body body: WorkHoursBody
    ): Call<WorkHoursSetting>

	/**
	 * The reads take a date query. Because the request sets Accept-Encoding itself, OkHttp will
	 * not add gzip or decompress the reply for this call.
	 */
	@GET("v1/VRMEU/users/{driverId}/workhour_setting")
	@Headers("Accept-Encoding: application/json")
	fun getWorkHoursSchedule(
        @Header("Authorization") authorization: String,
        @Path("driverId") driverId: String,
        @Query("date") activeDate: String
    ): Call<WorkHoursData>

	/**
	 * COURSE LIST API - get course list
	 */
	@GET("v2/users/{userId}/modules")
	fun getCourses(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<Course>>

	/**
	 * POST with only path and query values: the module code plus a returnUrl. The reply is a
	 * ModuleUrl.
	 */
	@POST("v2/users/{userId}/modules/{moduleCode}/url")
	fun getCourseUrl(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Path("moduleCode") moduleCode: String,
        @Query("returnUrl") returnUrl: String
    ): Call<ModuleUrl>

	/**
	 * Declares no Authorization parameter and takes a CourseRequest body. Its path values have
	 * Kotlin defaults, which Kotlin callers may leave out.
	 */
	@POST("v2/users/{userId}/modules/{productCode}/url")
	fun getCourseLink(@Body request: CourseRequest, @Path("userId") userId: String = "", @Path("productCode") productCode: String = ""): Call<CourseResponse>

	/**
	 * Playlist summary for one member of one circle.
	 */
	@GET("v2/circles/{circleId}/users/{driverId}/modulesSummary")
	fun getModuleSummary(
        @Header("Authorization") authorization: String,
        @Path("circleId") circleId: String,
        @Path("driverId") driverId: String
    ): Call<PlaylistSummary>

	/**
	 * Fetches an uploaded DER document by documentId as an ImageBody. submitPhoto creates such
	 * documents and deleteSubmittedPhoto removes them.
	 */
	@Headers("Content-Type: multipart/form-data")
	@GET("mentor_driver/forms/documents/view/{documentId}")
	fun getSubmitPhoto(
        @Header("Authorization") authorization: String,
        @Path("documentId") documentId: String
    ): Call<ImageBody>

	/**
	 * GET and PUT share the v1 Users ImageData path; this one returns the image as ImageBody.
	 */
	@GET("v1/Users/{userId}/ImageData")
	fun getUserImage(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<ImageBody>

	/**
	 * Writes the ImageBody that getUserImage reads back.
	 */
	@PUT("v1/Users/{userId}/ImageData")
	fun setUserImage(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Body imageBody: ImageBody
    ): Call<ResponseBody>

	/**
	 * The eid value fills the {pin} segment.
	 */
	@GET("mentor/driverindex/history/{pin}")
	fun getPastTwelveDriverIndex(
        @Header("Authorization") authorization: String,
        @Path("pin") eid: String,
    ): Call<CoachingSessionDriverIndexListModel>

	/**
	 * Consumer rewards, the counterpart of getFleetUserRewards.
	 */
	@GET("v1/consumer/users/{userId}/rewards")
	fun getUserRewards(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<List<UserRewardItem>>

	/**
	 * Consumer balance, the counterpart of getFleetUserRewardBalance.
	 */
	@GET("v1/consumer/users/{userId}/reward_balance")
	fun getUserRewardBalance(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Call<RewardBalance>

	/**
	 * Consumer redemption; redeemFleetRewards sends the same body to the VRMEU path.
	 */
	@POST("v2/consumer/users/{userId}/redeem_rewards")
	fun redeemRewards(
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String,
        @Body body: RedeemRewardsBody
    ): Call<RedeemRewardResponse>

	/**
	 * The FeedbackBody is converted into a part named "feedback". Retrofit leaves out a null file
	 * part, so the feedback part can then be sent alone.
	 */
	@Multipart
	@POST("v1/feedbacks2")
	fun updateFeedbackWithFile(@Header("Authorization") authorization: String,
							   @Part file: MultipartBody.Part?,
							   @Part("feedback") body: FeedbackBody
	): Call<ResponseBody>

	/**
	 * Same path and part name as updateFeedbackWithFile, but the part carries a
	 * DisputeFeedbackBody.
	 */
	@Multipart
	@POST("v1/feedbacks2")
	fun updateDisputeFeedbackWithFile(@Header("Authorization") authorization: String,
									  @Part file: MultipartBody.Part?,
									  @Part("feedback") body: DisputeFeedbackBody
	): Call<ResponseBody>

	/**
	 * Overloads updateFeedback for dispute feedback. Kotlin picks between the two overloads by the
	 * body's type.
	 */
	@POST("feedbacks2")
	fun updateFeedback(@Header("Authorization") authorization: String,
					   @Body body: DisputeFeedbackBody
	): Call<ResponseBody>

	/**
	 * Same multipart form as updateFeedbackWithFile, with a fixed debug=true query.
	 */
	@Multipart
	@POST("v1/feedbacks2?debug=true")
	fun updateFeedbackWithFileToDev(@Header("Authorization") authorization: String,
									@Part file: MultipartBody.Part?,
									@Part("feedback") body: FeedbackBody
	): Call<ResponseBody>

	/**
	 * UPDATE PROFILE API - update user profile
	 */
	@PUT("v1/Users/{userId}")
	fun updateUserProfile(@Header("Authorization") authorization: String,
						  @Body userProfile: UserProfile,
						  @Path("userId") userId: String
	): Call<ResponseBody>

	/**
	 * The photo is the raw request body, keyed by user and crash ids. uploadCrashReport returns
	 * the crash record.
	 */
	@POST("v1/users/{userID}/crash/{uniqueID}/image")
	fun uploadCrashReportPhoto(@Header("Authorization") authorization: String,
							   @Path("userID") userId: String,
							   @Path("uniqueID") uniqueId: String,
							   @Body photoFile: RequestBody?
	): Call<ResponseBody>

	/**
	 * Returns the form structure as a Gson JsonObject tree for the caller to walk.
	 * getDerFormStructure asks the mentor_driver path in the same way.
	 */
	@GET("mentor/forms/structure")
	fun getStructure(
        @Header("Authorization") authorization: String,
        @Query("tag") type: String,
        @Query("version") version: String,
        @Query("platform") platform: String
    ): Call<JsonObject>

	/**
	 * Loads the newest pending DER answers. saveDerFormAnswer sends the same FormSavedDataModel
	 * back.
	 */
	@GET("mentor_driver/forms/data/DER/{employeeNumber}/latest_pending")
	fun getDerSavedFormAnswer(
        @Header("Authorization") authorization: String,
        @Path("employeeNumber") eid: String
    ): Call<FormSavedDataModel>

	/**
	 * Saves the DER answers, and the SubmissionResponse carries the result. submitPhoto and
	 * deleteSubmittedForm then address the saved form by a submission id.
	 */
	@POST("mentor_driver/forms/data/DER/{employeeNumber}")
	fun saveDerFormAnswer(
        @Header("Authorization") authorization: String,
        @Path("employeeNumber") eid: String,
        @Body body: FormSavedDataModel
    ): Call<SubmissionResponse>

	/**
	 * A history query sent as a POST body and not as query values.
	 */
	@POST("mentor/coaching_interventions/history")
	fun getCoachingInterventionHistory(@Header("Authorization") authorization: String, @Body body: CoachingInterventionBody): Call<CoachingInterventionListModel>

	/**
	 * Attaches a raw photo body to one DER submission; the reply is a PhotoSubmissionResponse.
	 */
	@POST("mentor_driver/forms/documents/DER/{employeeNumber}/{submissionId}")
	fun submitPhoto(
        @Header("Authorization") authorization: String,
        @Path("employeeNumber") eid: String,
        @Path("submissionId") submissionId: String,
        @Body photoFile: RequestBody?
    ): Call<PhotoSubmissionResponse>

	/**
	 * Deletes a document by its id alone, without the employee or submission segments.
	 */
	@DELETE("mentor_driver/forms/documents/{documentId}")
	fun deleteSubmittedPhoto(
        @Header("Authorization") authorization: String,
        @Path("documentId") documentId: String
    ): Call<ResponseBody>

	/**
	 * Deletes a DER submission by employee number and submission id.
	 */
	@DELETE("mentor_driver/forms/data/DER/{employeeNumber}/{submissionId}")
	fun deleteSubmittedForm(
        @Header("Authorization") authorization: String,
        @Path("employeeNumber") eid: String,
        @Path("submissionId") submissionId: String
    ): Call<ResponseBody>

	/**
	 * The mentor forms translations come back as a list of CoachingSessionTranslationMode.
	 */
	@GET("mentor/forms/structure/translate")
	fun getStructureTranslate(
        @Header("Authorization") authorization: String,
        @Query("tag") type: String,
        @Query("version") version: String,
        @Query("language_code") languageCode: String
    ): Call<List<CoachingSessionTranslationMode>>

	/**
	 * Same query names as getStructureTranslate, but on the mentor_driver path, returning
	 * FormTranslationModel.
	 */
	@GET("mentor_driver/forms/structure/translate")
	fun getDerStructureTranslate(
        @Header("Authorization") authorization: String,
        @Query("tag") type: String,
        @Query("version") version: String,
        @Query("language_code") languageCode: String
    ): Call<List<FormTranslationModel>>

	/**
	 * DER structure: the same tag/version/platform queries as getStructure, on the mentor_driver
	 * path.
	 */
	@GET("mentor_driver/forms/structure")
	fun getDerFormStructure(
        @Header("Authorization") authorization: String,
        @Query("tag") type: String,
        @Query("version") version: String,
        @Query("platform") platform: String
    ): Call<JsonObject>

	/**
	 * Reads one saved form by tag, pin and submission id. saveCoachingFormAnswer posts the same
	 * model to the path without the id.
	 */
	@GET("mentor/forms/data/{form_tag}/{pin}/{submissionId}")
	fun getPreviousForm(
        @Header("Authorization") authorization: String,
        @Path("form_tag") type: String,
        @Path("pin") eid: String,
        @Path("submissionId") submissionId: String
    ): Call<CoachingSessionPreviousFormModel>

	/**
	 * Save Coaching Session open form
	 */
	@POST("mentor/forms/data/{form_tag}/{pin}")
	fun saveCoachingFormAnswer(
        @Header("Authorization") authorization: String,
        @Path("form_tag") type: String,
        @Path("pin") eid: String,
        @Body body: CoachingSessionPreviousFormModel
    ): Call<CoachingSessionFormSaveResponseModel>

	/**
	 * Uploads the photo as one multipart part to the path read by getProfilePhoto.
	 */
	@Multipart
	@POST("user-service/api/v1/customers/consumer/users/profile/photo")
	fun setProfilePhoto(@Header("Authorization") authorization: String,
						  @Part file: MultipartBody.Part?
	): Call<ResponseBody>

	/**
	 * Registers a device token from the DeviceTokenModel. deleteDeviceToken later removes it by
	 * query value.
	 */
	@POST("v1/users/{userId}/deviceTokens")
	fun uploadDeviceToken(@Header("Authorization") authorization: String,
							@Body deviceTokenModel: DeviceTokenModel,
							@Path("userId") userId: String
	): Call<ResponseBody>

	/**
	 * Each map entry is sent as a form field. Retrofit throws IllegalArgumentException for a null
	 * map or for a null key or value in it.
	 */
	@FormUrlEncoded
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("v1/users/{userId}/crash")
	fun uploadCrashReport(@Header("Authorization") authorization: String,
						  @Path("userId") userId: String,
						  @FieldMap body: HashMap<String?, String?>?
	): Call<IncidentReportModel>

	/**
	 * Upload DVIR to the Geoteb
	 */
	@POST("v1/geotab/dvir")
	fun uploadDVIR(@Header("Authorization") authorization: String,
				   @Header("ed_session_id") sessionId: String,
				   @Body body: RequestBody
	): Call<DVIRReportResponse>
}
