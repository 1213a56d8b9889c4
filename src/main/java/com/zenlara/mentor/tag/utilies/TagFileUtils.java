/*
 * Manages one JSON crash file, TAG_CRASH_FILE.json, kept in the tag directory whose path comes
 * from the application instance. Each method first resolves that directory through
 * getTagDirectory, which creates it if missing, and then writes, reads, deletes or checks the
 * file. Each method catches its own errors: save and delete log them, while read and exists return
 * "" and false.
 */
package com.zenlara.mentor.tag.utilies;

import com.zenlara.mentor.EdMentorApp;
import com.jallatec.DataCollector.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class TagFileUtils {
    private static Logger logger = Logger.getLogger(SystemUtil.class.getSimpleName());

    /**
     * mkdirs also creates any missing parent directories. If the path lookup or the creation
     * throws, the error is logged and null is returned.
     */
    public static String getTagDirectory(){
        try{
            String mainDirectory = EdMentorApp.Companion.getInstance().getTagFilePath();
            File directory = new File(mainDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return mainDirectory;
        } catch (Exception e){
            logger.error("Error:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * FileWriter opened without the append flag truncates the file, so each save replaces the
     * earlier crash content instead of adding to it. The finally block closes the writer even when
     * appending fails.
     */
    public static void saveCrashFile(String json){
        String mainDirectory = getTagDirectory();

        try{
            File file = new File(mainDirectory, "TAG_CRASH_FILE.json");
            FileWriter mFileWriter = new FileWriter(file);
            try {
                mFileWriter.append(json);
                mFileWriter.flush();
            } finally {
                mFileWriter.close();
            }
        } catch (Exception e){
            logger.error("Error:" + e.getLocalizedMessage());
        }

    }

    /**
     * Reads the file as UTF-8 and appends "\n" after every line, so "a" becomes "a\n" even if the
     * file had no trailing newline. A missing or unreadable file yields "".
     */
    public static String getTagCrashFile(){
        String mainDirectory = getTagDirectory();

        try{
            File file  = new File(mainDirectory, "TAG_CRASH_FILE.json");
            FileInputStream fis = new FileInputStream(file);
            try {
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }

                return sb.toString();
            } finally {
                try{
                    fis.close();
                } catch (IOException e){
                }
            }
        } catch (Exception e){
        }
        return "";
    }

    /**
     * The logged flag is false when the file was absent or could not be deleted.
     */
    public static void deleteCrashReportFile(){
        String mainDirectory = getTagDirectory();

        try{
            File file = new File(mainDirectory, "TAG_CRASH_FILE.json");
            boolean ret = file.delete();
            logger.info("Crash File deleted:"+ret);
        } catch (Exception e){
            logger.error("Error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Checks only that the file is present, so an empty file still counts.
     */
    public static boolean isCrashReportFileExist(){
        String mainDirectory = getTagDirectory();
        try{
            File file = new File(mainDirectory, "TAG_CRASH_FILE.json");
            return file.exists();
        } catch (Exception e){

        }
        return false;
    }
}
