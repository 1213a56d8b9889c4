/*
 * Wraps the Retrofit calls for the course list, course steps and answer submission into cold flows
 * of ResourceState. Each public function builds a flow that first emits Loading, then calls a
 * private helper. The helper reads the token, company code and employee number from the shared
 * session object and invokes the matching MvrApi method. A helper returns null when no Retrofit
 * instance is available or the call throws, and the flow turns that into an Error with code -1.
 * Otherwise the response becomes Success with its body, or Error with its HTTP code, message and
 * error body. Nothing runs until a flow is collected, and each collection repeats the request.
 */
package com.zenlara.mentor.mvr.data.datasource

import com.zenlara.mentor.mvr.data.api.MvrApi
import com.zenlara.mentor.mvr.data.entity.AvailableCourse
import com.zenlara.mentor.mvr.data.entity.CourseStep
import com.zenlara.mentor.mvr.data.entity.CourseUpdateResponse
import com.zenlara.mentor.mvr.utils.GenericError
import com.zenlara.mentor.mvr.utils.MvrConstants
import com.zenlara.mentor.mvr.utils.ResourceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.apache.log4j.Logger
import retrofit2.Response

object MvrApiModel {

    private val logger: Logger =
        Logger.getLogger(MvrApiModel::class.java.simpleName)

    /**
     * Every helper reads its credentials from this one session object at call time, so a value
     * changed in the session is used by the next request.
     */
    private val mvrSessionManager = MvrGeneralSessionProvider as MvrSessionHelper

    /**
     * A new service proxy is created on every read from whatever Retrofit instance the session
     * holds at that moment; it is null until the session has one, and the helpers then return null
     * as they do for a failed call.
     */
    private val apiService: MvrApi?
        get() {
            val retrofit = mvrSessionManager.retrofit
            return retrofit?.create(MvrApi::class.java)
        }

    // --- Courses ---
    private suspend fun getAvailableCourseList(): Response<List<AvailableCourse>>? {
        try {
            val service = apiService ?: return null
            val token = mvrSessionManager.token
            val companyCode = mvrSessionManager.companyCode
            val employeeNumber = mvrSessionManager.employeeNumber
            return service.getAvailableCourses(
                token,
                companyCode,
                employeeNumber
            )
        } catch (e: Exception) {
            // Exceptions thrown by the suspending request itself, such as I/O failures, also land
            // here, so callers only see null and cannot tell them apart from a missing service.
            logger.error("Failed to create the call: ${e.localizedMessage}")
            return null
        }

    }

    suspend fun getAvailableCourse(): Flow<ResourceState<List<AvailableCourse>>> {
        return flow {
            emit(ResourceState.Loading())
            val response = getAvailableCourseList()
            if (response == null) {
                // Code -1 marks a request that never produced an HTTP response, either no service
                // or an exception, so the caller receives an Error without a server status or
                // error body.
                val e = GenericError(-1, "Api is not ready yet!!", null)
                emit(ResourceState.Error(e))
            } else {
                if (response.isSuccessful)
                    emit(ResourceState.Success(response.body()!!))
                else {
                    // For example a 404 reply yields GenericError(404, the reply's status message,
                    // its error body), and the success body is never read on this path.
                    val e = GenericError(response.code(), response.message(), response.errorBody())
                    emit(ResourceState.Error(e))
                }

            }
        }
    }

    // --- Course Details ---
    private suspend fun getCourseDetailApi(
        courseName: String
    ): retrofit2.Response<CourseStep>? {
        try {
            val service = apiService ?: return null
            val token = mvrSessionManager.token
            val companyCode = mvrSessionManager.companyCode
            val employeeNumber = mvrSessionManager.employeeNumber
            // Only the first entry of the course code list is ever sent, so every step request
            // targets that one course; if the list were empty, indexing it would throw inside the
            // try and the helper would return null.
            val courseCode = MvrConstants.COURSE_CODE_LIST[0]
            return service.getCourseStep(
                token,
                companyCode,
                employeeNumber,
                courseCode,
                courseName
            )
        } catch (e: Exception) {
            logger.error("Failed to create the call: ${e.localizedMessage}")
            return null
        }
    }

    /**
     * courseName is forwarded unchanged to getCourseStep after the fixed course code.
     */
    suspend fun getCourseDetail(
        courseName: String
    ): Flow<ResourceState<CourseStep>> {
        return flow {
            emit(ResourceState.Loading())
            val response = getCourseDetailApi(courseName)
            if (response == null) {
                val e = GenericError(-1, "Api is not ready yet!!", null)
                emit(ResourceState.Error(e))
            } else {
                if (response.isSuccessful)
                    emit(ResourceState.Success(response.body()!!))
                else {
                    val e = GenericError(response.code(), response.message(), response.errorBody())
                    emit(ResourceState.Error(e))
                }
            }
        }
    }

    /**
     * Unlike getCourseDetailApi it sends no step name, calling getCourseCurrentStep with only the
     * session fields and the course code.
     */
    private suspend fun getCourseLatestDetailApi(): retrofit2.Response<CourseStep>? {
        try {
            val service = apiService ?: return null
            val token = mvrSessionManager.token
            val companyCode = mvrSessionManager.companyCode
            val employeeNumber = mvrSessionManager.employeeNumber
            val courseCode = MvrConstants.COURSE_CODE_LIST[0]
            return service.getCourseCurrentStep(
                token,
                companyCode,
                employeeNumber,
                courseCode
            )
        } catch (e: Exception) {
            logger.error("Failed to create the call: ${e.localizedMessage}")
            return null
        }
    }

    suspend fun getCourseLatestDetail(): Flow<ResourceState<CourseStep>> {
        return flow {
            emit(ResourceState.Loading())
            val response = getCourseLatestDetailApi()
            if (response == null) {
                val e = GenericError(-1, "Api is not ready yet!!", null)
                emit(ResourceState.Error(e))
            } else {
                if (response.isSuccessful)
                    emit(ResourceState.Success(response.body()!!))
                else {
                    val e = GenericError(response.code(), response.message(), response.errorBody())
                    emit(ResourceState.Error(e))
                }
            }
        }
    }

    // --- Submit Course Answer ---
    private suspend fun getSubmitCourseAnswerApi(
        courseStepName: String,
        answer: Map<String, Any>
    ): retrofit2.Response<CourseUpdateResponse>? {
        try {
            val service = apiService ?: return null
            val token = mvrSessionManager.token
            val companyCode = mvrSessionManager.companyCode
            val employeeNumber = mvrSessionManager.employeeNumber
            val courseCode = MvrConstants.COURSE_CODE_LIST[0]
            // The answer map is forwarded as it is; its keys and values are not checked here.
            return service.submitCourseAnswer(
                token,
                companyCode,
                employeeNumber,
                courseCode,
                courseStepName,
                answer
            )
        } catch (e: Exception) {
            logger.error("Failed to create the call: ${e.localizedMessage}")
            return null
        }
    }

    /**
     * Emits the same Loading, then Success or Error sequence as the other flows, so one collector
     * pattern handles every request.
     */
    suspend fun submitCourseAnswer(
        courseStepName: String,
        answer: Map<String, Any>
    ): Flow<ResourceState<CourseUpdateResponse>> {
        return flow {
            emit(ResourceState.Loading())
            val response = getSubmitCourseAnswerApi(courseStepName, answer)
            if (response == null) {
                val e = GenericError(-1, "Api is not ready yet!!", null)
                emit(ResourceState.Error(e))
            } else {
                if (response.isSuccessful)
                    emit(ResourceState.Success(response.body()!!))
                else {
                    val e = GenericError(response.code(), response.message(), response.errorBody())
                    emit(ResourceState.Error(e))
                }
            }
        }
    }

}
