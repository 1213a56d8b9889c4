package com.zenlara.mentor.util

import org.apache.log4j.Logger
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips a folder (for the failed-trip feedback upload).
 */
class Compress {
    private val logger: Logger = Logger.getLogger(Compress::class.java.simpleName)

    /**
     * Writes every file under [directory] into [zipFile], named by its path relative to the
     * folder. False (and no zip left behind) when the folder is missing or writing fails.
     */
    fun zipAll(directory: String, zipFile: String): Boolean {
        val source = File(directory)
        if (!source.isDirectory) {
            logger.error("Nothing to zip, no folder $directory")
            return false
        }
        val target = File(zipFile)
        return try {
            target.parentFile?.mkdirs()
            ZipOutputStream(target.outputStream().buffered()).use { zip ->
                source.walkTopDown().filter { it.isFile }.forEach { file ->
                    zip.putNextEntry(ZipEntry(file.relativeTo(source).invariantSeparatorsPath))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            true
        } catch (e: IOException) {
            logger.error("Failed to zip $directory: ${e.localizedMessage}")
            target.delete()
            false
        }
    }
}
