package com.zenlara.mentor.util;

import com.zenlara.mentor.EdMentorApp;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.TimeZone;

import org.apache.log4j.Level;

/**
 * This class is responsible for configuring the logging modules and creating logs.
 */

public class DataCollectorLogger {

    private static final LogConfigurator logConfigurator = new LogConfigurator();
    private static String pathName = "";
    private static String feedBackDirectory = "";
    private static String timeZone = "N/A";

    public static void configLog() {
        initLogging();
    }

    /**
     * Configures log4j file logging.
     */
    private static void initLogging() {
        final EdMentorApp context = EdMentorApp.Companion.getInstance();
        // 2 MiB, or 2,097,152 bytes per log file. With four rolled backups, roughly five files are
        // kept at most.
        final int MAX_FILE_SIZE = 1024 * 1024 * 2;
        // Without an app instance the paths stay empty, so the log file becomes File.separator +
        // "mentor_log.log" at the filesystem root.
        if (context != null) {
            feedBackDirectory = context.getUserFeedbackPath();
            pathName = context.getLoggerPath();
            try {
                TimeZone zoneObj = TimeZone.getDefault();
                // The zone ID is written into the pattern once. A later time zone change isn't
                // reflected until logging is configured again.
                timeZone = zoneObj.getID();
            } catch (Exception e) {

            }
        }
        logConfigurator.setFileName(pathName + File.separator + "mentor_log.log");
        logConfigurator.setFilePattern("%d [" + timeZone + "] [%t]  %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setMaxFileSize(MAX_FILE_SIZE);
        logConfigurator.setMaxBackupSize(4);
        logConfigurator.setRootLevel(Level.ALL);
        logConfigurator.setLevel("org.apache", Level.ALL);
        // Each entry is flushed at once, so the file is complete if the process dies or the logs
        // are zipped.
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure();
    }

    public static String getPathName() {
        return pathName;
    }

    public static String getFeedBackDirectory() {
        // Every zip path getter goes through here, so the feedback directory is created on demand.
        // The mkdirs result is not checked.
        File feedBackPathName = new File(DataCollectorLogger.feedBackDirectory);
        if (!feedBackPathName.exists()) {
            feedBackPathName.mkdirs();
        }
        return DataCollectorLogger.feedBackDirectory;
    }

    /**
     * This method returns the zip file path for the logs.
     *
     * @return log zip file path
     */
    public static String getLoggerZipFileName() {
        return getFeedBackDirectory() + File.separator + "mentor-log.zip";
    }

    public static String getUserFeedbackLogsDirectory() {
        // Appends the last component of the log path, so a log path of "/a/logs" gives
        // "<feedback>/logs".
        return getFeedBackDirectory() + File.separator + new File(getPathName()).getName();
    }

    /**
     * This method returns the data collection zip file path along with the file name provided
     * by the calling application.
     *
     * @param appLogFileName : file name provided by the calling application
     * @return log file path along with the file name provided by the calling application
     */
    public static String getZipFileName(String appLogFileName) {
        // The millisecond timestamp keeps repeated exports distinct, giving "<name>_<millis>.zip".
        return getFeedBackDirectory() + File.separator + appLogFileName + "_" + System.currentTimeMillis() + ".zip";
    }

    /**
     * Returns the directory for zip files.
     *
     * @return zip file path
     */
    static String getZipPathName() {
        return getFeedBackDirectory() + File.separator + "zip";
    }

    /**
     * This method returns the File name for the zipped failed trip data.
     *
     * @return failed trip data zip file name along with path.
     */
    public static String getFailTripZipFileName() {
        return getZipPathName() + File.separator + "mentor-fail-trips.zip";
    }
}
