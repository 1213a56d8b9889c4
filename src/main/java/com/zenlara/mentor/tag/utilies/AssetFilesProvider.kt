/*
 * Copies a bundled asset into the app's internal files directory and returns a file Uri for that
 * copy. getUriFromAssetFile always runs writeFileToStorage first, and writeFileToStorage skips the
 * copy when the target already exists, so later calls reuse the first copy.
 */
package com.zenlara.mentor.tag.utilies

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.apache.log4j.Logger

class AssetFilesProvider(val context: Context) {
    private val logger = Logger.getLogger(AssetFilesProvider::class.java.simpleName)
    fun getUriFromAssetFile(filename: String): Uri {
        writeFileToStorage(filename)
        return Uri.fromFile(File(context.filesDir, filename))
    }

    private fun writeFileToStorage(filename: String) {
        try {
            logger.debug(">> writeFileToStorage")
            val file = File(getFilePath(filename))
            // An existing copy is kept as it is, so a changed asset is never copied over it.
            if (file.exists()) {
                logger.debug("File exists, do nothing")
                return
            }
            context.assets.open(filename).use { inputStream ->
                FileOutputStream(getFilePath(filename)).use { outputStream ->
                    logger.debug("File does not exist, write it")
                    // a zero-length buffer would make read() return 0 forever
                    val buffer = ByteArray(maxOf(inputStream.available(), 1))
                    var read = inputStream.read(buffer)
                    while (read != -1) {
                        outputStream.write(buffer, 0, read)
                        read = inputStream.read(buffer)
                    }
                }
            }
        } catch (fileNotFoundException: FileNotFoundException) {
            // A missing asset is only logged, and the caller still gets a Uri for a file that does
            // not exist.
            logger.error("File is not found")
        } catch (ioException: IOException) {
            logger.error("Error while writing the file")
            // Deletes a partly written copy so that the exists check above does not treat it as
            // complete on the next call.
            File(context.filesDir, filename).delete()
        }
    }

    private fun getFilePath(filename: String): String {
        val filePath = "${context.filesDir}/$filename"
        logger.info("File path: $filePath")
        return filePath
    }


}
