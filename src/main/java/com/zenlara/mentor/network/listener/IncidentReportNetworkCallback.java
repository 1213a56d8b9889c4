/*
 * Receives an incident report upload outcome: a message plus report id, or a failure message.
 */
package com.zenlara.mentor.network.listener;

public interface IncidentReportNetworkCallback {

    void onReportUploadTaskSuccess(String message, long reportId);
    void onReportUploadTaskFailed(String message);
}
