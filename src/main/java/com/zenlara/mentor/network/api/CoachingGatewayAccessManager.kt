/*
 * Declares the Retrofit calls for coaching data: predefined circles, a circle member's driver
 * index history and active events, active events by pin, outstanding interventions, direct reports
 * and the driver index scorecard. Every method takes the Authorization header value as passed and
 * returns an unexecuted Call. The v3/ and mentor/ paths resolve against the same base URL.
 */
package com.zenlara.mentor.network.api

import com.zenlara.mentor.coaching.model.CoachingDirectReportedMemberList
import com.zenlara.mentor.coaching.model.OutstandingList
import com.zenlara.mentor.coaching.model.body.CoachingInterventionOutstandingBody
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventModel
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexScorecardListModel
import com.zenlara.mentor.coaching.model.driverIndexModel.DriverIndexHistoryResponse
import com.zenlara.mentor.network.model.Circle
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CoachingGatewayAccessManager {

    /**
     * The include flags in this path are fixed and go out on every call, so callers cannot turn
     * them off.
     */
    @GET("v3/circles_pre?includeUserProfile=true&includePlaylistSummary=true&includeStats=true&includeDriverIndexDetail=true")
    fun getPredefinedCircle(@Header("Authorization") Authorization: String): Call<List<Circle>>


    /**
     * Retrofit substitutes circleId and userId into the path and URL-encodes them, so a value
     * containing a slash stays a single segment.
     */
    @GET("v3/circles/{circleId}/users/{circleUserId}/driverindex/driver-index-history")
    fun getUserDriverIndexHistory(
        @Header("Authorization") Authorization: String,
        @Path("circleId") circleId: String,
        @Path("circleUserId") userId: String,
    ): Call<DriverIndexHistoryResponse>


    @GET("v3/circles/{circleId}/users/{circleUserId}/driverindex/active-event-summary?includeUserProfile=true&includePlaylistSummary=true&includeTelematicsStats=true")
    fun getWorkCircleUserDriverEventHistory(
        @Header("Authorization") Authorization: String,
        @Path("circleId") circleId: String,
        @Path("circleUserId") userId: String,
    ): Call<List<CoachingSessionDriverIndexActiveEventModel>>

    /**
     * The {pin} placeholder is filled from the parameter named eid.
     */
    @GET("mentor/driverindex/active_event_summary/{pin}")
    fun getActiveEventSummary(@Header("Authorization") Authorization: String, @Path("pin") eid: String): Call<List<CoachingSessionDriverIndexActiveEventModel>>

    /**
     * This call is a POST so that the filter body can be sent, and that body is serialized by the
     * Retrofit instance's converter.
     */
    @POST("mentor/coaching_interventions/outstanding")
    fun getOutStandingList(@Header("Authorization") Authorization: String, @Body outStandingRequestBody: CoachingInterventionOutstandingBody): Call<OutstandingList>

    @GET("mentor/coaching_interventions/direct_reports")
    fun getDirectReports(@Header("Authorization") Authorization: String): Call<CoachingDirectReportedMemberList>

    @POST("mentor/reports/driverindex/scorecard")
    fun getDriverIndexScorecard(@Header("Authorization") Authorization: String): Call<CoachingSessionDriverIndexScorecardListModel>
}
