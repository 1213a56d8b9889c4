package com.zenlara.mentor.mvr.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlara.mentor.mvr.data.datasource.MvrApiModel
import com.zenlara.mentor.mvr.data.entity.CourseStep
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorage
import com.zenlara.mentor.mvr.utils.MvrConstants
import com.zenlara.mentor.mvr.utils.ResourceState
import com.zenlara.mentor.mvr.utils.SystemUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class DynamicCourseViewModel(private val storage: MvrCourseStorage) : ViewModel() {
    private val _courseStep = MutableStateFlow(CourseStep())
    val courseStep: StateFlow<CourseStep> = _courseStep

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _showErrorMessage = MutableStateFlow("")
    val showErrorMessage: StateFlow<String> = _showErrorMessage

    private val _enableContinueButton = MutableStateFlow(false)
    val enableContinueButton: StateFlow<Boolean> = _enableContinueButton

    private val _showContinueButton = MutableStateFlow(true)
    val showContinueButton: StateFlow<Boolean> = _showContinueButton

    private val _canGoBack = MutableStateFlow(false)

    private val _existAndShowMessage = MutableStateFlow(false)
    /**
     * True when the shown step has a previous step name, as set in updateAndShowData.
     */
    val showCloseButton: StateFlow<Boolean> = _canGoBack
    val existAndShowMessage: StateFlow<Boolean> = _existAndShowMessage

    private val anserResult = HashMap<String,Boolean>()
    private val currentUserAnswers = HashMap<String,Any>()


    init {
        updateUi()
    }

    /**
     * Update the UI with the last saved form as default or get the latest data from the Network, cache or result in an error.
     */
    private fun updateUi() {
        // A form saved within the update period is shown as is. Otherwise the saved step name is
        // fetched, then any older cached form is shown, and only with neither is the latest
        // position downloaded.
        if(isCurrentPageValid()){
            // Only the step flow is set here, so the answer maps, continue and back flags keep
            // their current values.
            _courseStep.value = storage.getCurrentSavedForm()!!
        }else{
            //Try to get the last saved form name
            val lastSavedName = storage.getCurrentSavedFormName()
            if(lastSavedName.isNotEmpty()){
                getTheCourseContent(lastSavedName)
            }else{
                if(isCurrentPageExist()){
                    updateAndShowData(storage.getCurrentSavedForm()!!)
                }else{
                    downLoadTheLatestSavedPage()
                }
            }
        }
    }

    /**
     * Update the UI with the given [currentPage] and clear the answer cache and the results.
     */
    private fun updateAndShowData(currentPage: CourseStep){
        // Answers are keyed by item id of the shown step, so they are dropped whenever another
        // step is shown.
        anserResult.clear()
        currentUserAnswers.clear()
        _courseStep.value = currentPage
        _showContinueButton.value = isNeedContinueButton()
        _canGoBack.value = !_courseStep.value.previousStepName.isNullOrEmpty()
        // Continue starts disabled and is enabled only from answerUpdated, even for a step with no
        // required items.
        _enableContinueButton.value = false
    }

    /**
     * Get the latest saved position of the user.
     */
    private fun downLoadTheLatestSavedPage(){
        viewModelScope.launch {
            _isLoading.value = true
            // collectLatest cancels handling of an earlier emission when a newer one arrives.
            MvrApiModel.getCourseLatestDetail().collectLatest {response->
                if(response is ResourceState.Loading){
                    _isLoading.value = true
                }else if (response is ResourceState.Success){
                    _isLoading.value = false
                    if(response.data != null){
                        storage.saveCurrentSavedForm(response.data!!)
                        updateAndShowData(response.data!!)
                    }
                }else if(response is ResourceState.Error){
                    _isLoading.value = false
                    _showErrorMessage.value = response.error.message
                    logger.error("Failed to get the last step course ${response.error.message}")
                }
            }
        }
    }

    /**
     * Get the step detail by the name of the form and update the UI.
     */
    private fun getTheCourseContent(courseName: String){
        // Without a network nothing is requested, and neither loading nor an error is signalled.
        if(SystemUtil.isNetworkAvailable()) {
            viewModelScope.launch {
                MvrApiModel.getCourseDetail(courseName).collectLatest { response ->
                    if (response is ResourceState.Loading) {
                        _isLoading.value = true
                    } else if (response is ResourceState.Success) {
                        _isLoading.value = false
                        if (response.data != null) {
                            storage.saveCurrentSavedForm(response.data!!)
                            updateAndShowData(response.data!!)
                        }else{
                            logger.error("The Course Content response is null!!")
                        }
                    } else if (response is ResourceState.Error) {
                        _isLoading.value = false
                        logger.error("Failed to get the last step course ${response.error.message}")
                        // Falls back to the cached form only while it is still within the update
                        // period; otherwise the error is shown.
                        if(isCurrentPageValid()){
                            updateAndShowData(storage.getCurrentSavedForm()!!)
                        }else{
                            _showErrorMessage.value = response.error.message
                        }
                    }
                }
            }
        }
    }

    /**
     * Notify the ViewModel that the user has updated the answer of the question.
     *
     * @param currentItemId the id of the current question item.
     * @param newAnswer the new answer of the user for the current question item.
     * @param isAnswerProvided indicate that is the user answer the question and the choice is valid.
     */
    fun answerUpdated(currentItemId: String, newAnswer: Any?, isAnswerProvided: Boolean){
        // The provided flag is stored even when the answer is null, so completeness follows the
        // caller's flag alone.
        anserResult[currentItemId] = isAnswerProvided
        if(newAnswer != null){
            currentUserAnswers[currentItemId] = newAnswer
        }else{
            // A null answer removes the item so it is not sent on submit.
            currentUserAnswers.remove(currentItemId)
        }
        if(hasUserAnsweredAllQuestions()){
            enableContinueButtonIfNeeded()
        }else{
            disableContinueButton()
        }
    }

    private fun disableContinueButton(){
        if(isNeedContinueButton()){
            _enableContinueButton.value = false
        }
    }

    /**
     * Check if the current course step needs the user to continue.
     *
     * @return true if the user needs to answer the question and continue, False otherwise.
     */
    private fun isNeedContinueButton() = _courseStep.value.renderMetadata.submittable

    /**
     * Enable the continue button after user answering all the question
     */
    private fun enableContinueButtonIfNeeded(){
        if(isNeedContinueButton()){
            _enableContinueButton.value = true
        }
    }

    /**
     * Check and verify if the user has answered the question
     *
     * @param id the current question item id.
     *
     * @return True if the user has answered the question, False otherwise.
     */
    private fun isUserAnswerElement(id: String):Boolean = anserResult.containsKey(id) && anserResult[id]!!

    private fun hasUserAnsweredAllQuestions():Boolean{
        // Only the first page and its first element group are checked; an empty pages or groups
        // list throws.
        _courseStep.value.renderMetadata.formStructure.pages[0].elementGroups[0].elements.forEach{
            if(it.required == true) {
                if (!isUserAnswerElement(it.id))
                    return false
                }
        }
        return true
    }

    /**
     * Reads the stored form, not the step currently shown.
     */
    fun isPreviousStepUrlExist() = !storage.getCurrentSavedForm()?.previousStepName.isNullOrEmpty()

    /**
     * Check if the current course page is already saved and available to the user.
     *
     * @return true if the course page of the current user exist, False otherwise.
     */
    private fun isCurrentPageExist() = storage.getCurrentSavedForm() != null

    /**
     * Check if the saved course page exists and was saved within the course update period.
     */
    private fun isCurrentPageValid():Boolean{
        if(isCurrentPageExist()){
            // Example: saved at 1,000 ms and checked at 5,000 ms gives 4,000 ms elapsed, valid
            // only if the period exceeds 4,000.
            val elapsedTime = System.currentTimeMillis() - storage.getLastSaveCurrentSavedFormTimeStamp()
            return elapsedTime < MvrConstants.COURSE_UPDATE_PERIOD
        }
        return false
    }

    fun saveAndContinue(){
        if(SystemUtil.isNetworkAvailable()) {
            // The step name is read before launching, so the submit uses the name stored at tap
            // time.
            val lastSavedFormName = storage.getCurrentSavedFormName()
            viewModelScope.launch {
                try {
                    MvrApiModel.submitCourseAnswer(
                        lastSavedFormName,
                        currentUserAnswers.toMap()
                    ).collect { response ->
                        if (response is ResourceState.Loading) {
                            _isLoading.value = true
                        } else if (response is ResourceState.Success) {
                            _isLoading.value = false
                            if (response.data?.nextStepName != null) {
                                // The next name is stored before fetching, so updateUi resumes at
                                // that step even if the fetch fails.
                                storage.saveCurrentFormName(response.data!!.nextStepName!!)
                                getTheCourseContent(response.data!!.nextStepName!!)
                            }
                            else {
                                logger.error("The submit form result is null!!")
                            }
                        } else if (response is ResourceState.Error) {
                            _isLoading.value = false
                            logger.error("Failed to submit the new step course ${response.error.message}")
                            if (isCurrentPageValid()) {
                                updateAndShowData(storage.getCurrentSavedForm()!!)
                            } else {
                                _showErrorMessage.value = response.error.message
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.error("Failed to submit answer ${e.localizedMessage}")
                }
            }
        }
    }


    fun onBackButtonClick() {
        // With no previous step the screen is asked to exit; the stored form name is left
        // unchanged either way.
        val previousPage = _courseStep.value.previousStepName
        if(previousPage.isNullOrEmpty()){
            _existAndShowMessage.value = true
        }else{
            getTheCourseContent(previousPage)
        }
    }

    companion object {
        private val logger = Logger.getLogger("DynamicCourseViewModel")
        fun getLogger(): Logger = logger
    }
}
