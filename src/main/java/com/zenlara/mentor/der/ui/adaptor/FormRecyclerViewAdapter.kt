/*
 * Shows a dynamic form as a RecyclerView list, drawing each BaseViewModel element with a holder
 * and layout chosen from its DerElementType and passing the user's actions to the hosting
 * activity. Answers go into the shared DerSession.lastUpdateData map as they arrive, and then the
 * whole snapshot is passed to updateCallBack, so DerSession is the store that all handlers read
 * and write. setData must run first: it fills items and the dependency map, and saved data is only
 * installed once items is non-empty. isAllRequiredAnswered later checks the stored answers against
 * the required, visible elements and marks the gaps.
 */
package com.zenlara.mentor.der.ui.adaptor

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.model.view.BaseElementViewHolder
import com.zenlara.mentor.der.model.view.BaseViewModel
import com.zenlara.mentor.der.model.view.DatePickerViewModel
import com.zenlara.mentor.der.model.view.EmptyViewModel
import com.zenlara.mentor.der.model.view.FileViewModel
import com.zenlara.mentor.der.model.view.GeoLocationViewModel
import com.zenlara.mentor.der.model.view.GicButtonViewModel
import com.zenlara.mentor.der.model.view.MileageViewModel
import com.zenlara.mentor.der.model.view.MultiSelectViewModel
import com.zenlara.mentor.der.model.view.MultiSelectorItem
import com.zenlara.mentor.der.model.view.SelectViewModel
import com.zenlara.mentor.der.model.view.TextAreaViewModel
import com.zenlara.mentor.der.model.view.TextBoxViewModel
import com.zenlara.mentor.der.model.view.TimePickerViewModel
import com.zenlara.mentor.der.ui.activity.FormSessionActivity
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.der.util.DerElementType
import com.zenlara.mentor.der.util.DerElementType.getType
import com.zenlara.mentor.network.SessionManager

import org.apache.log4j.Logger

/**
 * Takes the activity's callback object, which receives every answer change, photo action, sub-list
 * request, location request and GIC request that the bound holders raise.
 */
class FormRecyclerViewAdapter(val updateCallBack: FormSessionActivity.UpdateAnswerCallBack) :
    RecyclerView.Adapter<BaseElementViewHolder>() {

    private val logger: Logger = Logger.getLogger("FormRecyclerViewAdapter")
    /**
     * Form elements in display order. An element's index is its adapter position and, through
     * getItemViewType, also its view type. The list starts empty, so getItemCount is 0 until
     * setData runs.
     */
    var items: List<BaseViewModel> = mutableListOf()
    /**
     * Maps an element id to the ids of the elements that must be re-checked when its answer
     * changes, for example "a" -> {"b", "c"}. It starts empty, so refreshUiIfWeNeed does nothing
     * before setData.
     */
    private var newMap: Map<String, Set<String>> = HashMap()

    /**
     * Loads a new form (its elements, the previously saved answers and the dependency map) and
     * then refreshes the whole list.
     */
    fun setData(
        items: List<BaseViewModel>,
        newSavedData: FormSavedDataModel,
        itemsRelationShipMap: Map<String, Set<String>>
    ) {
        // Items must be assigned before updateSaveData is called, because that method ignores the
        // saved data when items is empty. Passing an empty list therefore only logs an error and
        // resumes the session timer.
        this.items = items
        this.newMap = itemsRelationShipMap
        updateSaveData(newSavedData)
    }

    /**
     * Installs a saved-answers snapshot into DerSession and redraws every element. Null data or an
     * empty element list is treated as not ready: nothing is stored, and DerSession.resumeTimer is
     * called instead of setCurrentSavedTimer.
     */
    fun updateSaveData(newSavedData: FormSavedDataModel?) {
        if (items.isNotEmpty() && newSavedData != null) {
            // The snapshot is stored before updateVin and updateUi run, so any of them that read
            // DerSession see the new answers rather than the previous ones.
            DerSession.lastUpdateData = FormSavedDataModel.copy(newSavedData)
            DerSession.setCurrentSavedTimer()

            // The VIN sync runs after the snapshot is in place, because both directions of the
            // sync go through DerSession's data.
            updateVin()
            // Each element refreshes its own model before the full redraw below, so the holders
            // bind against the updated models.
            items.forEach { it.updateUi() }
            // A full redraw is used because the whole answer set may have changed. Positions and
            // view types stay tied to the order of items.
            notifyDataSetChanged()
        } else {
            // Reached when setData has not run yet, when it ran with an empty list, or when the
            // data passed in is null.
            logger.error("Data has not be set yet!!")
            DerSession.resumeTimer()
        }
    }

    /**
     * Keeps the VIN in the saved form data and the VIN in SessionManager in step. If the data has
     * a VIN, it is copied into SessionManager only when the session value is null or empty, so an
     * existing session VIN wins. If the data has no VIN, the session VIN is written into the data,
     * with null turned into an empty string.
     */
    private fun updateVin() {
        if (DerSession.isVinExist())
            SessionManager.getInstance().derVin.orEmpty().let {
                if (it.isEmpty()) {
                    logger.debug("Updating the Vin from Session Der vin number to:[${DerSession.getVinFromData()}]")
                    SessionManager.getInstance().derVin = DerSession.getVinFromData()
                }
            }
        else {
            // Reached whenever the form data has no VIN, even if the session VIN is also empty.
            logger.debug("Updating the Vin from Save data Vin to:[${SessionManager.getInstance().derVin}] from Session")
            DerSession.setVinInTheFormData(SessionManager.getInstance().derVin.orEmpty())
        }
    }

    /**
     * Refreshes only the geo-location, multi-select and file elements and redraws each one at its
     * own position. Elements of every other type are left as they are.
     */
    fun updateNecessaryItems() {
        var index = 0
        items.forEach {
            // getType is evaluated separately for each comparison. An element that matches none of
            // the three types is skipped.
            if (getType(it.type) == DerElementType.GEO_LOCATION ||
                getType(it.type) == DerElementType.MULTI_SELECT ||
                getType(it.type) == DerElementType.FILE
            ) {
                it.updateUi()
                notifyItemChanged(index)
            }
            // The counter advances for every item, not only the matching ones, so it stays equal
            // to the adapter position passed to notifyItemChanged.
            index++
        }
    }


    /**
     * Refreshes and redraws a single element. position must be a valid index into items, otherwise
     * items[position] throws IndexOutOfBoundsException.
     */
    fun updateGivenIndex(position: Int) {
        // Short pause before refreshing the item at the given position
        Thread.sleep(15L)
        items[position].updateUi()
        notifyItemChanged(position)
    }

    /**
     * There is one row per form element, including elements marked hidden.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Binds the element at position to its holder with a callback object built for that element.
     * Only the callback methods relevant to a type do anything; the rest are empty. Text box, text
     * area and select store the answer and refresh dependent elements. Geo-location, time, date
     * and numeric store the answer with null turned into an empty string. Multi-select and GIC
     * forward the current snapshot without writing to it. File forwards only photo actions.
     */
    override fun onBindViewHolder(holder: BaseElementViewHolder, position: Int) {
        when (getType(items[position].type)) {
            DerElementType.TEXT_BOX -> {
                // The cast relies on getType and the model class agreeing. A model of another
                // class carrying this type string throws ClassCastException.
                val model = items[position] as TextBoxViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {

                        // Writes the answer under the element's own id in the shared snapshot,
                        // replacing any earlier value.
                        DerSession.lastUpdateData.formData[model.id] =
                            newAnswer
                        // Dependent elements are checked before the activity hears about the
                        // change, so they are compared against the new answer. A null answer
                        // throws here, after it has already been stored.
                        refreshUiIfWeNeed(model.id, newAnswer!!)
                        // The activity always receives the whole snapshot, not just the changed
                        // field.
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    // A text box raises no photo, sub-list, location or GIC events, so these
                    // methods stay empty.
                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {
                    }

                })
            }

            DerElementType.TEXT_AREA -> {
                val model = items[position] as TextAreaViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                        DerSession.lastUpdateData.formData[model.id] =
                            newAnswer //update data model after user's update
                        refreshUiIfWeNeed(model.id, newAnswer!!)
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }


                })
            }

            DerElementType.GEO_LOCATION -> {
                val model = items[position] as GeoLocationViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                        // Null is stored as an empty string, which isAllRequiredAnswered counts as
                        // unanswered. A location answer triggers no refresh of dependent elements.
                        DerSession.lastUpdateData.formData[model.id] = newAnswer ?: ""
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                        // Location picking is handed to the activity together with the current
                        // coordinates, which may be null.
                        updateCallBack.startGeoLactationActivity(latitude, longitude)
                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }


                })
            }

            DerElementType.SELECT -> {
                val model = items[position] as SelectViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {

                        // A select answer follows the same order as a text box: store the answer,
                        // check the dependent elements, then notify the activity.
                        DerSession.lastUpdateData.formData[model.id] = newAnswer
                        refreshUiIfWeNeed(model.id, newAnswer!!)
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }

                })
            }

            DerElementType.MULTI_SELECT -> {
                holder.setView(
                    items[position] as MultiSelectViewModel,
                    object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                            // Nothing is written to formData here; the current snapshot is
                            // forwarded unchanged.
                            updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                        }

                        override fun takePhoto(photoName: String?) {

                        }

                        override fun showPhoto(position: Int) {

                        }

                        override fun deletePhoto(position: Int) {

                        }

                        override fun openSubList(
                            currentItem: MultiSelectViewModel,
                            currentOption: MultiSelectorItem
                        ) {

                            // Opening the sub-list for one option is handed to the activity,
                            // together with the multi-select element that the option belongs to.
                            updateCallBack.startSublist(currentItem, currentOption)
                        }

                        override fun startGeoLactationActivity(
                            latitude: String?,
                            longitude: String?
                        ) {

                        }

                        override fun startGic(
                            gicCaptureId: String?,
                            gicCaptureLink: String?,
                            gicCaptureStatus: String?,
                            gicCaptureExpiryTimeStamp: Long
                        ) {

                        }

                    })
            }

            DerElementType.GIC_BUTTON -> {
                holder.setView(
                    items[position] as GicButtonViewModel,
                    object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                            // As with multi-select, the snapshot is forwarded as it stands.
                            updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                        }

                        override fun takePhoto(photoName: String?) {

                        }

                        override fun showPhoto(position: Int) {

                        }

                        override fun deletePhoto(position: Int) {

                        }

                        override fun openSubList(
                            currentItem: MultiSelectViewModel?,
                            currentOption: MultiSelectorItem
                        ) {

                        }

                        override fun startGeoLactationActivity(
                            latitude: String?,
                            longitude: String?
                        ) {

                        }

                        override fun startGic(
                            gicCaptureId: String?,
                            gicCaptureLink: String?,
                            gicCaptureStatus: String?,
                            gicCaptureExpiryTimeStamp: Long
                        ) {
                            // The GIC capture id, link, status and expiry timestamp are passed
                            // through to the activity unchanged.
                            updateCallBack.startGic(
                                gicCaptureId,
                                gicCaptureLink,
                                gicCaptureStatus,
                                gicCaptureExpiryTimeStamp
                            )
                        }

                    })
            }

            DerElementType.FILE -> {
                holder.setView(
                    items[position] as FileViewModel,
                    object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                        // A file element records no answer through this path; its actions come
                        // through the photo callbacks below.
                        override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {

                        }

                        override fun takePhoto(photoName: String?) {
                            // A null photo name throws here, before the activity is called.
                            updateCallBack.takePhoto(photoName!!)
                        }

                        override fun showPhoto(position: Int) {
                            // This position is the parameter reported by the file holder and
                            // shadows the adapter position of the element.
                            updateCallBack.showPhoto(position)
                        }

                        override fun deletePhoto(position: Int) {
                            updateCallBack.deletePhoto(position)
                        }

                        override fun openSubList(
                            currentItem: MultiSelectViewModel?,
                            currentOption: MultiSelectorItem?
                        ) {

                        }

                        override fun startGeoLactationActivity(
                            latitude: String?,
                            longitude: String?
                        ) {

                        }

                        override fun startGic(
                            gicCaptureId: String?,
                            gicCaptureLink: String?,
                            gicCaptureStatus: String?,
                            gicCaptureExpiryTimeStamp: Long
                        ) {

                        }

                    })
            }

            DerElementType.TIME_PICKER -> {
                val model = items[position] as TimePickerViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                        // Uses the same null-to-empty rule as geo-location. A time answer triggers
                        // no refresh of dependent elements.
                        DerSession.lastUpdateData.formData[model.id] = newAnswer ?: ""
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }

                })
            }

            DerElementType.DATE_PICKER -> {
                val model = items[position] as DatePickerViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                        // A date answer follows the time picker's rule: null becomes an empty
                        // string, and there is no dependent refresh.
                        DerSession.lastUpdateData.formData[model.id] = newAnswer ?: ""
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }

                })
            }
            DerElementType.NUMERIC-> {
                // Numeric elements are bound as MileageViewModel, so every numeric element must be
                // built as that class or this cast throws.
                val model = items[position] as MileageViewModel
                holder.setView(model, object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                    override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {
                        DerSession.lastUpdateData.formData[model.id] = newAnswer ?: ""
                        updateCallBack.userUpdateAnswer(DerSession.lastUpdateData)
                    }

                    override fun takePhoto(photoName: String?) {

                    }

                    override fun showPhoto(position: Int) {

                    }

                    override fun deletePhoto(position: Int) {

                    }

                    override fun openSubList(
                        currentItem: MultiSelectViewModel?,
                        currentOption: MultiSelectorItem
                    ) {

                    }

                    override fun startGeoLactationActivity(latitude: String?, longitude: String?) {

                    }

                    override fun startGic(
                        gicCaptureId: String?,
                        gicCaptureLink: String?,
                        gicCaptureStatus: String?,
                        gicCaptureExpiryTimeStamp: Long
                    ) {

                    }

                })
            }

            else ->
                holder.setView(
                    items[position],
                    object : BaseElementViewHolder.UserUpdateAnswerCallBack {
                        // Element types without their own branch get a callback whose methods all
                        // do nothing, so those elements never change the saved answers.
                        override fun userUpdateAnswer(newAnswer: String?, currentItemId: String?) {

                        }

                        override fun takePhoto(photoName: String?) {

                        }

                        override fun showPhoto(position: Int) {

                        }

                        override fun deletePhoto(position: Int) {

                        }

                        override fun openSubList(
                            currentItem: MultiSelectViewModel?,
                            currentOption: MultiSelectorItem
                        ) {

                        }

                        override fun startGeoLactationActivity(
                            latitude: String?,
                            longitude: String?
                        ) {

                        }

                        override fun startGic(
                            gicCaptureId: String?,
                            gicCaptureLink: String?,
                            gicCaptureStatus: String?,
                            gicCaptureExpiryTimeStamp: Long
                        ) {

                        }


                    })
        }
    }

    /**
     * Asks the activity to re-check each element that depends on updateElementId. For each
     * dependent id, it scans all items and calls checkForChanges with every matching index.
     * Example: with newMap {"a" -> {"b", "c"}} and item ids [a, b, c], changing a calls
     * checkForChanges(1) and then checkForChanges(2). An id with no entry, or a dependent id that
     * is not in items, produces no calls. Duplicate ids in items produce one call per match.
     */
    fun refreshUiIfWeNeed(updateElementId: String, newAnswer: String) {
        if (newMap.containsKey(updateElementId)) {
            newMap[updateElementId]?.forEach {
                // This is a linear scan for each dependent id, because items is not indexed by id.
                items.forEachIndexed { index, baseViewModel ->
                    if (baseViewModel.id == it) {
                        updateCallBack.checkForChanges(index)
                    }
                }
            }
        }

    }

    /**
     * Builds the holder for a view type. The view type is the adapter position, because
     * getItemViewType returns position. Example: position 3 gives view type 3, so items[3].type
     * chooses the layout. Each layout is inflated with attachToRoot false, because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemTypeOrder: Int): BaseElementViewHolder {
        // items must already contain an element at this index; creating holders before setData
        // would throw.
        return when (getType(items[itemTypeOrder].type)) {
            DerElementType.TEXT_BOX -> TextBoxViewModel.TextBoxViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_text_box_item,
                    parent,
                    false
                )
            )

            DerElementType.TEXT_AREA -> TextAreaViewModel.TextAreaViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_text_area_item,
                    parent,
                    false
                )
            )

            DerElementType.GEO_LOCATION -> GeoLocationViewModel.GeoLocationViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_geo_location_item,
                    parent,
                    false
                )
            )

            DerElementType.SELECT -> SelectViewModel.SelectViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_select_item,
                    parent,
                    false
                )
            )

            DerElementType.MULTI_SELECT -> MultiSelectViewModel.MultiSelectViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_multi_select_item,
                    parent,
                    false
                )
            )

            DerElementType.GIC_BUTTON -> GicButtonViewModel.GicButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_gic_button_item,
                    parent,
                    false
                )
            )

            DerElementType.FILE -> FileViewModel.FileViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_file_item,
                    parent,
                    false
                )
            )

            DerElementType.TIME_PICKER -> TimePickerViewModel.TimePickerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_time_picker_item,
                    parent,
                    false
                )
            )

            DerElementType.DATE_PICKER -> DatePickerViewModel.DatePickerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_date_picker_item,
                    parent,
                    false
                )
            )

            // Numeric elements use the mileage holder and layout, which matches the
            // MileageViewModel cast in onBindViewHolder.
            DerElementType.NUMERIC -> MileageViewModel.MileageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.element_mileage_item,
                    parent,
                    false
                )
            )


            else ->
                EmptyViewModel.EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.element_empty_item,
                        parent,
                        false
                    )
                )
        }
    }

    /**
     * Builds the backend payload in DerSession from the current element list.
     */
    fun getAnswerForBackend(): FormSavedDataModel = DerSession.getAnswerForBackend(items)

    /**
     * Checks every required, visible element against the stored answers and returns true only if
     * all of them pass. There is no early exit: every failing element gets showRedBorder set and
     * is redrawn, so all gaps show at once. Elements that pass are not touched, so a border set by
     * an earlier call is not cleared here. The missing ids are logged in a single line.
     */
    fun isAllRequiredAnswered(): Boolean {
        // Reads the live snapshot, so answers already stored by the bind callbacks are visible
        // here.
        val savedData: MutableMap<String, Any> = DerSession.lastUpdateData.formData
        var isAllRequiredFilled = true
        var neededFields = StringBuilder()
        items.forEachIndexed { index, baseViewModel ->
            if (baseViewModel.required && !baseViewModel.hidden) {
                // The incident location is checked through three separate keys, not through its
                // own id, so all three must be present, non-null and non-empty. Example: address
                // and latitude are set but longitude is "", so the element fails.
                if (baseViewModel.id == "incidentLocation") {
                    if (!savedData.containsKey("address") || savedData["address"] == null || savedData["address"] == "" ||
                        !savedData.containsKey("longitude") || savedData["longitude"] == null || savedData["longitude"] == "" ||
                        !savedData.containsKey("latitude") || savedData["latitude"] == null || savedData["latitude"] == ""
                    ) {
                        neededFields.append("incidentLocation,")
                        baseViewModel.showRedBorder = true
                        notifyItemChanged(index)
                        isAllRequiredFilled = false
                    }
                } else {
                    // A value counts as answered only if its key exists, its value is non-null,
                    // and it is not the empty string. The empty string stored by the picker
                    // callbacks for a null answer therefore still reads as missing.
                    if (savedData.containsKey(baseViewModel.id) && savedData[baseViewModel.id] != null && savedData[baseViewModel.id] != "") {
                        // For a collision incident, an answered GIC capture id is not enough: the
                        // GIC status from DerSession must also be non-empty and must not be
                        // "Pending".
                        if (baseViewModel.id == "gicCaptureId" && DerSession.isIncidentTypeCollision()) {
                            val gicStatus = DerSession.getGicStatus()
                            if(gicStatus.isNullOrEmpty() || gicStatus == "Pending"){
                                neededFields.append("${baseViewModel.id}, $gicStatus")
                                baseViewModel.showRedBorder = true
                                notifyItemChanged(index)
                                isAllRequiredFilled = false
                            }
                        }
                    } else {
                        // Covers both a missing key and a null or empty value.
                        neededFields.append("${baseViewModel.id},")
                        baseViewModel.showRedBorder = true
                        notifyItemChanged(index)
                        isAllRequiredFilled = false
                    }
                }
            }
        }
        // On every check, whatever the result, the session VIN is written into the data if the
        // data has none, using an empty string when the session VIN is null.
        if (!DerSession.isVinExist()) {
            logger.info("Update Vin from Session, Vin:${SessionManager.getInstance().derVin}")
            DerSession.setVinInTheFormData(SessionManager.getInstance().derVin.orEmpty())
        }
        if (!isAllRequiredFilled) {
            logger.info("Missing fields are:${neededFields}")
        }
        return isAllRequiredFilled
    }

    /**
     * The id equals the position, so an element's id changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so holders are never shared between positions, and
     * onCreateViewHolder can use the view type as an index into items. As a result, no holder is
     * reused for a different row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
