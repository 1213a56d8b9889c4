/*
 * Checked exception that getReport and getReportToString declare; it can be built with nothing,
 * with a message, or around a cause.
 */
package com.zenlara.mentor.dvcr.exception;

public class ReportModelNotInitializedException extends Exception {
    public ReportModelNotInitializedException(){
        super();
    }

    public ReportModelNotInitializedException(String message){
        super(message);
    }

    public ReportModelNotInitializedException(Throwable cause){
        super(cause);
    }

}
