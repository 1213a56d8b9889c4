/*
 * Drives the create-or-join circle screen by sending the chosen action to the manager contract on
 * the injected dispatcher, and exposes results through read-only LiveData views of private mutable
 * holders. Each request checks the network first and raises the progress flag on the caller's
 * thread. On success it refreshes the circle list cache and loads the circle detail before it
 * publishes the circle id. Every failure posts an ErrorType and message pair instead, and a
 * finally block clears the progress flag.
 */
package com.zenlara.mentor.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.model.CircleInfo
import com.zenlara.mentor.network.model.CircleUserInfo
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.CreateJoinCircleActivity
import com.zenlara.mentor.ui.contracts.CreateJoinCircleManagerContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.log4j.Logger

class CreateJoinCircleViewModel(
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO,
    private val manager: CreateJoinCircleManagerContract
) : ViewModel() {
    private var logger: Logger = Logger.getLogger(CreateJoinCircleViewModel::class.java.simpleName)

    private val _circleIdLivedata = MutableLiveData<String>()
    val circleIdlLiveData: LiveData<String> get() = _circleIdLivedata

    /**
     * Holds the error kind and its text: RESPONSE_ERROR carries the server message, while the
     * other kinds carry a fixed text or the response message.
     */
    private val _errorMessage = MutableLiveData<Pair<ErrorType, String>>()
    val errorMessage: LiveData<Pair<ErrorType, String>> get() = _errorMessage

    /**
     * Starts false, so submit stays disabled until onTextChanged sees text.
     */
    private val _submitEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val submitEnabled :LiveData<Boolean> get() = _submitEnabled

    private val _showProgressBar = MutableLiveData(false)
    val showProgressBar :LiveData<Boolean> get() = _showProgressBar

    fun handleUserActionSelection(
        circleType:CreateJoinCircleActivity.TYPE,
        circleName :String
    ) {
        // CREATE treats the text as a circle name and JOIN treats it as a circle code; any other
        // TYPE value does nothing.
        when (circleType) {
            CreateJoinCircleActivity.TYPE.CREATE -> {
                createCircle(circleName)
            }
            CreateJoinCircleActivity.TYPE.JOIN -> {
                joinCircle(circleName)
            }
            else -> return
        }
    }

    fun createCircle(circleName :String) {
        // Fails fast with NETWORK_ERROR, before it shows progress or launches any work.
        if (!NetworkUtil.isNetworkAvailable()) {
            _errorMessage.postValue(Pair(ErrorType.NETWORK_ERROR, "No Network Error"))
            return
        }
        // This is set with value, so the method must be called on the main thread; the coroutine
        // later clears the flag with postValue.
        _showProgressBar.value = true
        viewModelScope.launch(dispatcherIO) {
            try {
                /**
                 * Here setting the allow_push_notification and is_private flags to 0
                 */
                val response = manager.createCircle(
                    circleName,
                    allow_push_notification = 0,
                    is_private = 0
                )
                if (response.isSuccessful) {
                    // A null responseObject or null id throws here, and the catch reports it as
                    // INTERNAL_ERROR.
                    val circleInfo = response.responseObject as CircleInfo
                    handleResponse(circleInfo.id!!,response)
                } else {
                    _errorMessage.postValue(Pair(ErrorType.RESPONSE_ERROR, response.message))
                }
            } catch (e: Exception) {
                logger.error("Failed to create circle[$circleName], error: ${e.localizedMessage}")
                _errorMessage.postValue(Pair(ErrorType.INTERNAL_ERROR, "Internal Error"))
            } finally {
                // Runs after success, error response and exception alike, so the progress flag is
                // cleared whenever the coroutine ends.
                _showProgressBar.postValue(false)
            }
        }
    }

    /**
     * When called from createCircle or joinCircle, this runs on the dispatcher coroutine and only
     * posts values, never sets them.
     */
    fun handleResponse(circleId : String,response :GenericResponse) {
        // The circle list cache is refreshed before the detail load, whatever that load returns.
        // Only a true result publishes the id; false reports INTERNAL_ERROR with the response
        // message.
        manager.refreshCache(CachePolicyManager.CacheField.CIRCLE_LIST)
        val result :Boolean = manager.loadCircleDetail(circleId)
        if (result) {
            _circleIdLivedata.postValue(circleId)
        } else {
            _errorMessage.postValue(Pair(ErrorType.INTERNAL_ERROR, response.message))
        }
    }

    fun joinCircle(circleCode : String) {
        if (!NetworkUtil.isNetworkAvailable()) {
            _errorMessage.postValue(Pair(ErrorType.NETWORK_ERROR, "No Network Error"))
            return
        }
        _showProgressBar.value = true
        viewModelScope.launch(dispatcherIO) {
            try {
                val response = manager.joinCircle(circleCode)
                // Unlike createCircle, this reports a null payload as RESPONSE_ERROR instead of
                // throwing.
                if (response.isSuccessful && response.responseObject != null) {
                    val userInfo = response.responseObject as CircleUserInfo
                    // The payload's circle_id names the circle to load; a null value throws and is
                    // reported as INTERNAL_ERROR.
                    handleResponse(circleId =userInfo.circle_id!!,response)
                } else {
                    _errorMessage.postValue(Pair(ErrorType.RESPONSE_ERROR, response.message))
                }
            } catch (e: Exception) {
                logger.error("Failed to join circle[$circleCode], error: ${e.localizedMessage}")
                _errorMessage.postValue(Pair(ErrorType.INTERNAL_ERROR, "Internal Error"))
            } finally {
                _showProgressBar.postValue(false)
            }
        }
    }

    fun onTextChanged(s: CharSequence?) {
        // Null or empty text disables submit, so "" gives false and "a" gives true;
        // whitespace-only text counts as text.
        _submitEnabled.value = (s.isNullOrEmpty().not())
    }

    enum class ErrorType {
        RESPONSE_ERROR,
        INTERNAL_ERROR,
        NETWORK_ERROR
    }
}
