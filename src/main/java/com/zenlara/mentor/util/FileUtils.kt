package com.zenlara.mentor.util

import android.content.Context
import android.graphics.Bitmap
import com.zenlara.mentor.EdMentorApp
import org.apache.log4j.Logger
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Files of the app: photos in the app's external folder (profile photo, report photos, incident
 * photos waiting in mentor_upload) and recursive deletes.
 */
object FileUtils {
    private val logger: Logger = Logger.getLogger(FileUtils::class.java.simpleName)
    private const val UPLOAD_FOLDER = "/mentor_upload"
    private const val TMP_FOLDER = "tmp"
    private const val JPEG = ".jpeg"

    @JvmStatic
    fun deleteDirectoryAndFileRecursively(file: File) {
        if (!file.exists()) return
        if (!file.deleteRecursively()) logger.warn("Could not delete all of ${file.path}")
    }

    /** Deletes the files in a folder of the app's external folder, e.g. "/mentor_upload"; the folder stays. */
    @JvmStatic
    fun deleteFilesInExternalFolder(folderName: String) {
        File(EdMentorApp.instance!!.getExternalFolder() + folderName).listFiles()?.forEach {
            deleteDirectoryAndFileRecursively(it)
        }
    }

    /** Deletes the report photos; the report folder stays. */
    @JvmStatic
    fun deleteFilesInReport() {
        File(reportPath()).listFiles()?.forEach { deleteDirectoryAndFileRecursively(it) }
    }

    @JvmStatic
    fun getTmpFolder(path: String): File = File(path, TMP_FOLDER)

    /** Where the camera writes a report photo before it is saved in the report folder. */
    @JvmStatic
    @Throws(IOException::class)
    fun getOutputMediaFile(imageName: String): File {
        val folder = getTmpFolder(reportPath())
        if (!folder.exists() && !folder.mkdirs()) throw IOException("Cannot create ${folder.path}")
        return File(folder, imageName.lowercase(Locale.US) + JPEG)
    }

    /** The file [saveImageInDevice] writes for the same name and folder. */
    @JvmStatic
    @Throws(IOException::class)
    fun getOutputMediaFileFromLocation(imageName: String, folderName: String): File {
        val folder = File(EdMentorApp.instance!!.getExternalFolder() + folderName)
        if (!folder.exists() && !folder.mkdirs()) throw IOException("Cannot create ${folder.path}")
        return File(folder, imageName + JPEG)
    }

    /** True when incident photos are waiting in mentor_upload. */
    @JvmStatic
    fun isAnyIncidentReportPhotoNeedsToUpLoad(): Boolean =
        File(EdMentorApp.instance!!.getExternalFolder() + UPLOAD_FOLDER).listFiles()?.any { it.isFile } == true

    @JvmStatic
    fun saveImageInDevice(context: Context?, bitmap: Bitmap?, imageName: String, folderName: String): Boolean =
        bitmap != null && writeJpeg(bitmap, getOutputMediaFileFromLocation(imageName, folderName))

    /** Saves a report photo as <report folder>/<name in lower case>.jpeg, where the report screens look for it. */
    @JvmStatic
    fun saveImageInReportFolder(context: Context?, bitmap: Bitmap?, imageName: String): Boolean {
        if (bitmap == null) return false
        val folder = File(reportPath())
        if (!folder.exists()) folder.mkdirs()
        return writeJpeg(bitmap, File(folder, imageName.lowercase(Locale.US) + JPEG))
    }

    private fun reportPath(): String = EdMentorApp.instance!!.getReportPath()!!

    private fun writeJpeg(bitmap: Bitmap, file: File): Boolean = try {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    } catch (e: IOException) {
        logger.error("Failed to save ${file.path}: ${e.localizedMessage}")
        false
    }
}
