/*
 * Declares the Retrofit suspend endpoints for fetching, reading and answering steps of a course
 * and for listing available courses. Every path is scoped by company code and employment id. Each
 * call takes the full Authorization header value as an argument, so callers build that string
 * themselves. Kotlin parameter names differ from the placeholders, for example companyId fills
 * {companyCode}, so the annotation value is what must match the path. Results come back wrapped in
 * a Retrofit Response, so HTTP error statuses arrive as unsuccessful responses rather than thrown
 * exceptions.
 */
package com.zenlara.mentor.mvr.data.api

import com.zenlara.mentor.mvr.data.entity.AvailableCourse
import com.zenlara.mentor.mvr.data.entity.CourseStep
import com.zenlara.mentor.mvr.data.entity.CourseUpdateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * MVR API interface for course module operations
 */
interface MvrApi {

    /**
     * Get current course step information
     */
    @GET("v1/companies/{companyCode}/employee/{employmentId}/vrm-modules/{courseCode}/step")
    suspend fun getCourseCurrentStep(
        @Header("Authorization") authorization: String,
        @Path("companyCode") companyId: String,
        @Path("employmentId") employmentId: String,
        @Path("courseCode") courseCode: String
    ): Response<CourseStep>

    /**
     * Get course step by name
     */
    @GET("v1/companies/{companyCode}/employee/{employmentId}/vrm-modules/{courseCode}/step/{courseName}")
    suspend fun getCourseStep(
        @Header("Authorization") authorization: String,
        @Path("companyCode") companyId: String,
        @Path("employmentId") employmentId: String,
        @Path("courseCode") courseCode: String,
        @Path("courseName") courseName: String
    ): Response<CourseStep>

    /**
     * Submit course answer
     */
    @Headers("Content-Type: application/json")
    @POST("v1/companies/{companyCode}/employee/{employmentId}/vrm-modules/{courseCode}/step/{courseStep}")
    suspend fun submitCourseAnswer(
        @Header("Authorization") authorization: String,
        @Path("companyCode") companyId: String,
        @Path("employmentId") employmentId: String,
        @Path("courseCode") courseCode: String,
        @Path("courseStep") courseStep: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<CourseUpdateResponse>

    /**
     * Lists the courses open to this employee; unlike the step endpoints it takes no course code
     * and returns a list, not a single object.
     */
    @GET("v1/companies/{companyCode}/employee/{employmentId}/vrm-modules/available-courses")
    suspend fun getAvailableCourses(
        @Header("Authorization") authorization: String,
        @Path("companyCode") companyId: String,
        @Path("employmentId") employmentId: String
    ): Response<List<AvailableCourse>>

}
