/*
 * Checked exception that createNewReport and getReportFromJson declare, built from a cause or a
 * message.
 */
package com.zenlara.mentor.dvcr.exception;

public class ReportModelJsonException extends Exception {
    public ReportModelJsonException(Exception e){
        super(e);
    }

    public ReportModelJsonException(String s) {
        super(s);
    }
}
