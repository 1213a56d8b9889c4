/*
 * Keeps one damage report in memory as a tree of categories, parts and damage kinds, built from a
 * JSON template in the assets and edited by index as the driver moves through the screens. Each
 * edit sets or clears flags on one node and then recomputes the flags above it, so a category's
 * damage flag follows its parts. The manager also holds a category, part and child cursor that
 * photo attachment reads, and at the end it turns the tree into a flat body. All callers share the
 * single instance from getReportInstance.
 */
package com.zenlara.mentor.dvcr

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenlara.mentor.dvcr.exception.ReportModelJsonException
import com.zenlara.mentor.dvcr.exception.ReportModelNotInitializedException
import com.zenlara.mentor.dvcr.interfaces.DamageReportManagerInterface
import com.zenlara.mentor.dvcr.model.ReportItem
import com.zenlara.mentor.dvcr.model.ReportModel
import com.zenlara.mentor.dvcr.model.ReportType
import com.zenlara.mentor.network.model.DVIRReportBody
import com.zenlara.mentor.network.model.DVIRReportItem
import com.zenlara.mentor.util.JsonDataUtil
import org.apache.log4j.Logger

/**
 * The guided damage report (DVIR of the TSP/DDP products): a tree read from the inspection template
 * "<uiVersion>.json" in the assets. Categories are the locations around the vehicle, each with
 * subcategories (parts) whose children are the damage kinds the driver ticks.
 */
class ReportManager private constructor() : DamageReportManagerInterface {

    companion object {
        private val log: Logger = Logger.getLogger(ReportManager::class.java.simpleName)
        private var current: ReportManager? = null

        @JvmStatic
        @Synchronized
        fun getReportInstance(): ReportManager = current ?: ReportManager().also { current = it }
    }

    private val gson = Gson()
    private var report: ReportModel? = null
    /**
     * These are the cursors into the tree set by the UI; addPhotoToSubCategory uses the category
     * and part cursors, and clearExistenceReport puts all three back to 0.
     */
    private var categoryIndex = 0
    private var subCategoryIndex = 0
    private var subCategoryChildIndex = 0

    override fun getReport(): ReportModel = report ?: throw ReportModelNotInitializedException("No damage report")
    override fun reSetReportModel(reportModel: ReportModel?) { report = reportModel }

    override fun clearExistenceReport() {
        report = null
        categoryIndex = 0; subCategoryIndex = 0; subCategoryChildIndex = 0
    }

    @Throws(ReportModelJsonException::class)
    override fun createNewReport(vin: String?, type: ReportType, uiVersion: String, isSameCondition: Boolean?, pairTime: Long, timeZone: String?, reportTime: Long) {
        // The template is read before the old report is cleared, so a missing template throws and
        // leaves the current report in place.
        val template = JsonDataUtil.readJSONFromAsset("$uiVersion.json") ?: throw ReportModelJsonException("No inspection template $uiVersion")
        clearExistenceReport()
        report = getReportFromJson(template).apply {
            this.vin = vin
            this.type = type.name
            version = uiVersion
            this.isSameCondition = isSameCondition == true
            this.pairTime = pairTime
            reportTimezone = timeZone
            reportSubmitTime = reportTime
        }
        log.info("New $type report from template $uiVersion, ${categories.size} locations")
    }

    @Throws(ReportModelJsonException::class)
    override fun getReportFromJson(reportStr: String?): ReportModel = try {
        // Gson gives null for null or empty input, which becomes the Empty report error; syntax
        // errors arrive as JsonParseException and are wrapped.
        gson.fromJson(reportStr, ReportModel::class.java) ?: throw ReportModelJsonException("Empty report")
    } catch (e: JsonParseException) {
        throw ReportModelJsonException(e)
    }

    @Throws(ReportModelNotInitializedException::class)
    override fun getReportToString(): String = gson.toJson(getReport())

    override fun getCategories(): List<ReportItem> = report?.categories ?: emptyList()
    /**
     * The first category whose itemKey matches wins; an unknown key or no report gives an empty
     * list.
     */
    override fun getSubCategories(categoryKey: String?): List<ReportItem> = categories.firstOrNull { it.itemKey == categoryKey }?.subItemsList ?: emptyList()
    /**
     * These index helpers make no range checks of their own, so a bad index throws
     * IndexOutOfBoundsException.
     */
    private fun category(index: Int) = categories[index]
    private fun sub(category: ReportItem, index: Int) = category.subItemsList[index]
    private fun sub(categoryIndex: Int, index: Int) = sub(category(categoryIndex), index)

    /** A category or part is damaged while any of its parts or ticked damage kinds is. */
    private fun refresh(category: ReportItem) {
        // This step only ever sets a part's flag: a part with no ticked kinds keeps whatever flag
        // it has, so a part damaged by comment alone stays damaged.
        category.subItemsList.forEach { s -> if (s.subItemsList.any { it.isHasDamage }) s.isHasDamage = true }
        category.isHasDamage = category.subItemsList.any { it.isHasDamage }
    }

    private fun clearDamage(item: ReportItem) {
        item.isHasDamage = false
        item.userInputComment = null
        item.photoUrl = null
        item.uiComponentObject?.isUserChecked = false
        // The recursion clears the whole subtree, so clearing a part also unticks all its damage
        // kinds.
        item.subItemsList?.forEach { clearDamage(it) }
    }

    override fun isSubCategoryHasDamage(category: ReportItem, subCategoryIndex: Int): Boolean = sub(category, subCategoryIndex).isHasDamage

    override fun setSubCategoryHasDamage(category: ReportItem, subCategoryIndex: Int, hasDamage: Boolean) {
        val s = sub(category, subCategoryIndex)
        // Marking a part damaged leaves its kinds alone, while unmarking it wipes the part and
        // every kind below it.
        if (hasDamage) s.isHasDamage = true else clearDamage(s)
        refresh(category)
    }

    override fun setSubCategoryChildHasDamage(category: ReportItem, subCategoryIndex: Int, subCategoryChildIndex: Int) {
        sub(category, subCategoryIndex).subItemsList[subCategoryChildIndex].apply { isHasDamage = true; uiComponentObject?.isUserChecked = true }
        refresh(category)
    }

    override fun setSubCategoryChildHasNoDamage(category: ReportItem, index: Int, index1: Int) {
        // Records an explicit no-damage answer, so the kind counts as checked but not damaged; the
        // part's flag is not recomputed here, only the category's.
        sub(category, index).subItemsList[index1].apply { isHasDamage = false; uiComponentObject?.isUserChecked = true; userInputComment = null }
        category.isHasDamage = category.subItemsList.any { it.isHasDamage }
    }

    override fun isCategoryHasDamage(currentIndexForAddDamageInUi: Int): Boolean = category(currentIndexForAddDamageInUi).let { c -> c.isHasDamage || c.subItemsList.any { it.isHasDamage } }

    /** The driver found the whole location in order. */
    override fun setCategoryThumbsUp(currentIndexForAddDamageInUi: Int) {
        // Thumbs up clears every part, then marks the category itself as checked and undamaged.
        category(currentIndexForAddDamageInUi).apply { subItemsList.forEach { clearDamage(it) }; isHasDamage = false; uiComponentObject?.isUserChecked = true }
    }

    override fun addDamageToSubCategory(currentCategoryIndex: Int, currentSubItemIndex: Int, commentText: String?) {
        sub(currentCategoryIndex, currentSubItemIndex).apply { isHasDamage = true; userInputComment = commentText }
        refresh(category(currentCategoryIndex))
    }

    override fun addDamageToSubCategoryItems(currentCategoryIndex: Int, currentSubItemIndex: Int, checkedItemIndex: Int) {
        sub(currentCategoryIndex, currentSubItemIndex).subItemsList[checkedItemIndex].apply { isHasDamage = true; uiComponentObject?.isUserChecked = true }
        refresh(category(currentCategoryIndex))
    }

    override fun removeDamageToSubCategoryItems(currentCategoryIndex: Int, currentSubItemIndex: Int, checkedItemIndex: Int) {
        val s = sub(currentCategoryIndex, currentSubItemIndex)
        clearDamage(s.subItemsList[checkedItemIndex])
        // A part stays damaged while it has a comment: if its comment is dent and its last ticked
        // kind is removed, the part keeps its flag and the category stays damaged.
        if (s.subItemsList.none { it.isHasDamage } && s.userInputComment.isNullOrEmpty()) s.isHasDamage = false
        category(currentCategoryIndex).let { c -> c.isHasDamage = c.subItemsList.any { it.isHasDamage } }
    }

    override fun removeDamageFromSubCategory(currentCategoryIndex: Int, currentSubItemIndex: Int) {
        clearDamage(sub(currentCategoryIndex, currentSubItemIndex))
        category(currentCategoryIndex).let { c -> c.isHasDamage = c.subItemsList.any { it.isHasDamage } }
    }

    override fun addCommentForOtherOption(categoryIndex: Int, subcategoryIndex: Int, checkedItemIndex: Int, comment: String?) {
        // A blank comment counts as no damage, so a comment of only spaces leaves the kind checked
        // but not damaged.
        sub(categoryIndex, subcategoryIndex).subItemsList[checkedItemIndex].apply { userInputComment = comment; isHasDamage = !comment.isNullOrBlank(); uiComponentObject?.isUserChecked = true }
        refresh(category(categoryIndex))
    }

    /**
     * A photo is asked for only when the template's component wants one, the part is damaged and
     * no photo URL is set yet.
     */
    override fun isSubCategoryNeedPhoto(categoryIndex: Int, subcategoryIndex: Int): Boolean =
        sub(categoryIndex, subcategoryIndex).let { it.uiComponentObject?.isNeedToTakePhoto == true && it.isHasDamage && it.photoUrl.isNullOrEmpty() }

    /**
     * This uses the stored cursors, so setCurrentCategoryIndex and setCurrentSubCategoryIndex must
     * run first; with no report, getReport throws.
     */
    override fun addPhotoToSubCategory(photoUrl: String?) = getReport().addPhotoToSubCategory(categoryIndex, subCategoryIndex, photoUrl)

    /**
     * With no report, or a type string that is not a ReportType name, the result falls back to
     * PRE.
     */
    override fun getReportType(): ReportType = report?.type?.let { runCatching { ReportType.valueOf(it) }.getOrNull() } ?: ReportType.PRE
    override fun getPairTime(): Long = report?.pairTime ?: 0L
    override fun getTimeUserSpentInUi(): Long = report?.timeSpentInDvirScreen?.toLong() ?: 0L
    override fun setTimeUserSpentInUi(timeSpentInDvirScreen: Int) { report?.timeSpentInDvirScreen = timeSpentInDvirScreen }
    override fun setPairId(pairId: String?) { report?.pairId = pairId }
    override fun setSubmitTime(reportSubmitTime: Long) { report?.reportSubmitTime = reportSubmitTime }
    override fun setReportComment(comment: String?) { report?.comment = comment }
    override fun setCurrentCategoryIndex(currentCategoryIndex: Int) { categoryIndex = currentCategoryIndex }
    override fun getCurrentCategoryIndex(): Int = categoryIndex
    override fun getCurrentSubCategoryIndex(): Int = subCategoryIndex
    override fun setCurrentSubCategoryIndex(subCategoryIndex: Int) { this.subCategoryIndex = subCategoryIndex }
    override fun setCurrentSubCategoryChildIndex(subCategoryChildIndex: Int) { this.subCategoryChildIndex = subCategoryChildIndex }
    override fun getCurrentSubCategoryChildIndex(): Int = subCategoryChildIndex
    /**
     * Only keys are compared; with no categories and a null location both sides are null, so the
     * result is true.
     */
    override fun isLastLocation(currentLocation: ReportItem?): Boolean = categories.lastOrNull()?.itemKey == currentLocation?.itemKey
    /**
     * -1 means there is no next location: with 4 categories, index 3 gives -1 and index 2 gives 3.
     */
    override fun getNextLocationIndex(currentCategoryIndex: Int): Int = if (currentCategoryIndex + 1 < categories.size) currentCategoryIndex + 1 else -1

    /**
     * The body sent to the gateway: one item per damaged part or damage kind, with its comment and
     * photo. [isEditReport] (license photo required) also sends parts that only carry a photo.
     */
    override fun getReportBody(isEditReport: Boolean): DVIRReportBody {
        // With no report, the body carries only the PRE type and no items.
        val model = report ?: return DVIRReportBody(ReportType.PRE.name)
        val items = ArrayList<DVIRReportItem>()
        for (c in model.categories) for (s in c.subItemsList) {
            val ticked = s.subItemsList.filter { it.isHasDamage }
            // A part with no ticked kinds yields one item of its own; once any kind is ticked, the
            // part is sent only through its kinds.
            if (ticked.isEmpty() && (s.isHasDamage || (isEditReport && !s.photoUrl.isNullOrEmpty())))
                items.add(DVIRReportItem(c.itemKey, s.itemKey, s.photoUrl, s.userInputComment))
            ticked.forEach { t ->
                val other = t.uiComponentObject?.isCommentTypeOther == true
                // Each ticked kind becomes its own item carrying the part's photo. An other-type
                // kind sends its own comment, and every other kind sends the part's comment.
                // Example: two ticked kinds give two items with the same photo URL.
                items.add(DVIRReportItem(c.itemKey, s.itemKey, s.photoUrl, t.itemKey, if (other) t.userInputComment else s.userInputComment))
            }
        }
        return DVIRReportBody(model.type).apply {
            sameCondition = model.isSameCondition
            vin = model.vin
            reportTime = model.reportSubmitTime
            reportTimezone = model.reportTimezone
            pre_id = model.pairId
            comment = model.comment
            version = model.version
            timeSpentInDvirScreen = model.timeSpentInDvirScreen
            pairTime = model.pairTime
            categories = items
        }
    }
}
