/*
 * Exposes the MVR report state of the Documents screen as StateFlows that the UI collects. On
 * creation, the flags are computed from storage at once. The course list is then fetched if none
 * is saved or if the saved copy is at least COURSE_UPDATE_PERIOD old; a successful fetch is saved
 * and the flags are computed again. Since all flags come from one state value, at most one colour
 * flag is true, and all flags are false when no course code is supported.
 */
package com.zenlara.mentor.ui.manager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlara.mentor.mvr.data.datasource.MvrApiModel
import com.zenlara.mentor.mvr.data.entity.CourseStatus
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorage
import com.zenlara.mentor.mvr.utils.MvrConstants
import com.zenlara.mentor.mvr.utils.ResourceState
import com.zenlara.mentor.mvr.utils.SystemUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

/**
 * The Documents screen's state: whether the user has an MVR report course and which icon tells
 * its state (green: done/active, yellow: in progress, red: not started). The cached course list
 * is shown at once and read again from the server when it is older than a day.
 */
class DocumentsViewModel(private val storage: MvrCourseStorage) : ViewModel() {
    private val logger = Logger.getLogger(DocumentsViewModel::class.java.simpleName)

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _showMyReport = MutableStateFlow(false)
    val showMyReport: StateFlow<Boolean> = _showMyReport
    private val _showReportIcon = MutableStateFlow(false)
    val showReportIcon: StateFlow<Boolean> = _showReportIcon
    private val _showReportGreenIcon = MutableStateFlow(false)
    val showReportGreenIcon: StateFlow<Boolean> = _showReportGreenIcon
    private val _showReportYellowIcon = MutableStateFlow(false)
    val showReportYellowIcon: StateFlow<Boolean> = _showReportYellowIcon
    private val _showReportRedIcon = MutableStateFlow(false)
    val showReportRedIcon: StateFlow<Boolean> = _showReportRedIcon

    init {
        showCourseState()
        // This is the age in milliseconds of the last saved course list; it is compared with
        // COURSE_UPDATE_PERIOD below.
        val age = System.currentTimeMillis() - storage.getLastAvailableCoursesTimeStamp()
        if (storage.getSaveAvailableCourses().isNullOrEmpty() || age >= MvrConstants.COURSE_UPDATE_PERIOD) loadAvailableCourses()
    }

    private fun loadAvailableCourses() {
        // When offline, nothing is fetched and the cached state stays. No retry is scheduled;
        // another fetch happens only when a new view model is created.
        if (!SystemUtil.isNetworkAvailable()) return
        viewModelScope.launch {
            // The collection runs in viewModelScope, so it is cancelled when the view model is
            // cleared.
            MvrApiModel.getAvailableCourse().collect { response ->
                when (response) {
                    is ResourceState.Loading -> _isLoading.value = true
                    is ResourceState.Success -> {
                        storage.saveAvailableCourses(response.data)
                        _isLoading.value = false
                        showCourseState()
                    }
                    is ResourceState.Error -> {
                        // On an error the loading flag drops and the earlier state stays on
                        // screen.
                        _isLoading.value = false
                        logger.error("Failed to get the available courses: ${response.error.message}")
                    }
                }
            }
        }
    }

    private fun showCourseState() {
        // The codes are checked in COURSE_CODE_LIST order, and the first supported state wins. For
        // example, if the first code is NOT_SUPPORTED and the second is IN_PROGRESS, the result is
        // the yellow icon.
        val state = MvrConstants.COURSE_CODE_LIST.map { storage.getCourseState(it) }
            .firstOrNull { it != CourseStatus.NOT_SUPPORTED } ?: CourseStatus.NOT_SUPPORTED
        _showMyReport.value = state != CourseStatus.NOT_SUPPORTED
        _showReportIcon.value = state != CourseStatus.NOT_SUPPORTED
        _showReportGreenIcon.value = state == CourseStatus.ACTIVE
        _showReportYellowIcon.value = state == CourseStatus.IN_PROGRESS
        _showReportRedIcon.value = state == CourseStatus.NOT_STARTED
    }
}
