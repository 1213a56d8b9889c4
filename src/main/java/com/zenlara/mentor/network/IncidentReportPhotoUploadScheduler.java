package com.zenlara.mentor.network;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto;

public class IncidentReportPhotoUploadScheduler extends JobService {
    @Override
    public boolean onStartJob(JobParameters params){
        // From Android O on, a background app must start the service as a foreground service, and
        // that service then has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, UploadIncidentReportPhoto.class));
        }
        else
            startService(new Intent(this, UploadIncidentReportPhoto.class));

        // False tells the system the job's work is done here; the upload runs in the started service.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
