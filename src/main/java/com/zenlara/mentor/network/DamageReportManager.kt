/*
 * Holds one report in memory: its type, the body sent to the gateway, one ReportHeader per
 * ReportCategory value, and the time spent on screen. start resets all four, and the item setters
 * go through entry, which updates the matching header and also finds or adds the body's
 * DVIRReportItem, so headers and body change together. saveData writes all four as one JSON
 * document to the default preferences. getInstance restores that document once, when the instance
 * is created, and clear removes both the stored and the in-memory copy.
 */
package com.zenlara.mentor.network

import android.preference.PreferenceManager
import com.google.gson.Gson
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.network.model.DVIRReportBody
import com.zenlara.mentor.network.model.DVIRReportItem
import com.zenlara.mentor.network.model.ReportCategory
import com.zenlara.mentor.network.model.ReportHeader
import com.zenlara.mentor.network.model.ReportItem
import java.util.TimeZone
import org.apache.log4j.Logger

/**
 * The damage report (DVIR) being filled in: one header per category (not checked, good, or bad
 * with its damaged items) and the body sent to the gateway. saveData keeps it across restarts.
 */
class DamageReportManager private constructor() {

    /**
     * The enum's name is what the body carries as its type.
     */
    enum class ReportType { PRE, POST }

    /**
     * The shape that saveData writes and restore reads back, so changing its fields changes how
     * earlier saved JSON is read.
     */
    private class Saved(val type: ReportType, val body: DVIRReportBody, val headers: List<ReportHeader>, val timeSpent: Long)

    companion object {
        private const val SAVED_KEY = "damage_report_saved"
        /**
         * Written into the version field of each body that start creates.
         */
        private const val VERSION = "1"
        private val log: Logger = Logger.getLogger(DamageReportManager::class.java.simpleName)
        private var current: DamageReportManager? = null

        /**
         * restore runs only when the instance is first made, so a saved report in progress is
         * loaded on the first getInstance after the process starts.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): DamageReportManager = current ?: DamageReportManager().also { current = it; it.restore() }
    }

    private val gson = Gson()
    /**
     * Looked up on each use through EdMentorApp.context. The !! throws when the context is null.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context!!)
    private var reportType = ReportType.PRE
    private var reportBody = DVIRReportBody(ReportType.PRE.name)
    private var headers: MutableList<ReportHeader> = newHeaders()
    private var timeSpentInScreen = 0L

    /**
     * One header per category value, each NOT_CHECKED with an empty item list.
     */
    private fun newHeaders(): MutableList<ReportHeader> = ReportCategory.values().map {
        ReportHeader(it).apply { checkStatus = ReportHeader.CheckStatus.NOT_CHECKED; reportedItem = ArrayList() }
    }.toMutableList()

    /** A new report paired at [pairTime] (0 = now). */
    fun createReport(type: ReportType, pairTime: Long) = start(type, false, if (pairTime > 0) pairTime else System.currentTimeMillis())

    /** A new report; [sameCondition] true means nothing changed since the pre-trip report. */
    fun createReport(type: ReportType, sameCondition: Boolean) = start(type, sameCondition, System.currentTimeMillis())

    /**
     * Replaces everything from the previous report. The body's categories start empty, and only
     * items reported through entry are added.
     */
    private fun start(type: ReportType, sameCondition: Boolean, pairTime: Long) {
        val session = SessionManager.getInstance()
        reportType = type
        headers = newHeaders()
        timeSpentInScreen = 0L
        reportBody = DVIRReportBody(type.name).apply {
            this.sameCondition = sameCondition
            vin = session.getVin()
            reportTimezone = TimeZone.getDefault().id
            version = VERSION
            this.pairTime = pairTime
            reportTime = System.currentTimeMillis()
            // A post-trip body points at the pre-trip report id kept by SessionManager. An empty
            // id is sent as null.
            if (type == ReportType.POST) pre_id = session.dvirPreId.ifEmpty { null }
            categories = ArrayList()
        }
        // Same condition marks every category good up front. An item reported later still turns
        // its header bad through entry.
        if (sameCondition) headers.forEach { it.checkStatus = ReportHeader.CheckStatus.GOOD }
    }

    fun getReportType(): ReportType = reportType
    fun getReportBody(): DVIRReportBody = reportBody
    fun getListDataHeader(): List<ReportHeader> = headers
    fun getReportTotalTimeStamp(): Long = timeSpentInScreen
    fun setReportTimeSpentInScreen(time: Long) { timeSpentInScreen = time }
    fun setComment(comment: String?) { reportBody.comment = comment }

    /**
     * Writes through to reportBody.categories. When that list is null or can't be used as mutable,
     * a mutable copy is put in its place so that later adds land in the body.
     */
    private val items: MutableList<DVIRReportItem>
        get() = (reportBody.categories as? MutableList<DVIRReportItem>) ?: ArrayList(reportBody.categories ?: emptyList()).also { reportBody.categories = it }

    /** The item's entry in the body, created (and its header marked bad) on first use. */
    private fun entry(item: ReportItem): DVIRReportItem {
        // first throws NoSuchElementException if no header has the item's category. Headers built
        // by newHeaders cover each ReportCategory value.
        headers.first { it.category == item.category }.apply {
            checkStatus = ReportHeader.CheckStatus.BAD
            if (reportedItem == null) reportedItem = ArrayList()
            // The item is added only when it isn't already listed, so repeated reports of the same
            // item leave it in the list once.
            if (item !in reportedItem) reportedItem = reportedItem + item
        }
        // Entries are matched by full item name. A new entry's first field is the part of the name
        // before the first "-", or the whole name when there is none; for example, "tire-left"
        // gives "tire".
        return items.firstOrNull { it.item == item.getName() } ?: DVIRReportItem(item.getName().substringBefore("-"), item.getName()).also { items.add(it) }
    }

    fun addItemWithoutImage(item: ReportItem) { entry(item) }
    fun setItemImage(imageName: String, item: ReportItem) { entry(item).image = imageName }
    /**
     * A predefined comment clears any free text entered before.
     */
    fun setItemPredefinedComment(comment: String, item: ReportItem) { entry(item).apply { this.comment = comment; otherComment = null } }
    /**
     * For the "other" option the comment field holds the option's name, and the text the driver
     * typed goes to otherComment.
     */
    fun setItemOtherComment(comment: String, item: ReportItem, otherName: String) { entry(item).apply { this.comment = otherName; otherComment = comment } }

    /** Drops the item; its header goes back to not checked when nothing else is reported there. */
    fun removeReportItem(item: ReportItem) {
        // Removes every body entry with the item's name, then the item from its header. A header
        // left with no items goes back to NOT_CHECKED, even one that sameCondition had set to
        // GOOD.
        items.removeAll { it.item == item.getName() }
        headers.firstOrNull { it.category == item.category }?.apply {
            reportedItem = reportedItem?.filter { it != item }
            if (reportedItem.isNullOrEmpty()) checkStatus = ReportHeader.CheckStatus.NOT_CHECKED
        }
    }

    fun saveData() {
        // apply writes in the background. The document holds the whole body, the headers and the
        // time spent.
        prefs.edit().putString(SAVED_KEY, gson.toJson(Saved(reportType, reportBody, headers, timeSpentInScreen))).apply()
    }

    private fun restore() {
        // A missing key, or JSON that fails to parse, leaves the current fresh report. The return
        // inside runCatching leaves restore itself.
        val saved = runCatching { gson.fromJson(prefs.getString(SAVED_KEY, null) ?: return, Saved::class.java) }.getOrNull() ?: return
        reportType = saved.type
        reportBody = saved.body
        headers = saved.headers.toMutableList()
        timeSpentInScreen = saved.timeSpent
        log.info("Restored the damage report in progress, type $reportType")
    }

    /**
     * The reset body carries only the PRE type and none of the fields that start fills in.
     */
    fun clear() {
        prefs.edit().remove(SAVED_KEY).apply()
        reportType = ReportType.PRE
        reportBody = DVIRReportBody(ReportType.PRE.name)
        headers = newHeaders()
        timeSpentInScreen = 0L
    }
}
