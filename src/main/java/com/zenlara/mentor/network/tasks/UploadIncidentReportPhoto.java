/*
 * Uploads incident report photos queued as files in the mentor_upload folder of the app's external
 * folder, one multipart request per file, and deletes each file the server accepts. The creation
 * time, order id and photo location are parsed from each file name, and the location becomes a
 * localized label through IncidentReportManager.PhotoItems. Requests run synchronously on the
 * IntentService worker thread, and files whose upload fails stay for a later start of the service.
 */
package com.zenlara.mentor.network.tasks;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.utils.NetworkUtil;
import com.zenlara.mentor.ui.manager.IncidentReportManager;
import com.zenlara.mentor.util.FileUtils;
import com.zenlara.mentor.util.MentorValues;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class UploadIncidentReportPhoto extends IntentService {

    private final static Logger log = Logger.getLogger(UploadIncidentReportPhoto.class.getName());
    private SessionManager sessionManager = SessionManager.Companion.getInstance();
    private MentorValues mentorValues = MentorValues.INSTANCE;

    public UploadIncidentReportPhoto() {
        super("UploadIncidentReportPhoto");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read once so that every file in this run is aged against the same moment.
        long currentTime = System.currentTimeMillis();
        try {
            String location;
            String folderPath = EdMentorApp.Companion.getInstance().getExternalFolder()
                    + "/mentor_upload";
            File directory = new File(folderPath);
            File[] files = directory.listFiles();

            // listFiles returns null when the folder is missing or cannot be read, and then there
            // is nothing to send.
            if (files == null) {
                return;
            }

            for (File file : files) {
                int startIndex = 0;
                int endIndex = 0;
                String fileName = "";
                String orderId = "";
                String folderValue;

                fileName = file.getName();
                // Names are expected as location__millis_orderId.jpeg; for example,
                // front__1000_42.jpeg gives folderValue front, and the rest, 1000_42.jpeg, gives
                // created time 1000 and order id 42. A name without these markers throws, and the
                // catch below logs it and skips the remaining files for this run.
                endIndex = fileName.indexOf("__");
                folderValue = fileName.substring(startIndex, endIndex);
                fileName = fileName.substring(endIndex + 2);

                endIndex = fileName.indexOf("_");
                startIndex = fileName.indexOf(".jpeg");
                Long fileCreatedTime = Long.parseLong(fileName.substring(0, endIndex));
                orderId = fileName.substring(endIndex + 1, startIndex);

                // If the image is 3 hours older which will be removed from
                // the device.
                long IMAGE_TIME_OUT = 3 * 60 * 60 * 1000;
                // 3 × 60 × 60 × 1000 = 10,800,000 ms. A single expired file flags the upload as
                // failed in SessionManager, clears the upload folder and ends the run, so later
                // files in the listing are not sent.
                if ((fileCreatedTime + IMAGE_TIME_OUT) < currentTime) {
                    file.delete();
                    sessionManager.setIncidentReportPhotoUploadFailed(true);
                    FileUtils.deleteFilesInExternalFolder("/mentor_upload");
                    return;
                }

                // Upper-casing lets a lower-case prefix match its enum constant; an unknown prefix
                // makes valueOf throw and ends the loop through the catch.
                IncidentReportManager.PhotoItems photoItem = IncidentReportManager.PhotoItems.valueOf(folderValue.toUpperCase());
                location = mentorValues.getString(photoItem.getStringId());

                RequestBody fileBody = null;
                MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
                requestBodyBuilder.setType(MultipartBody.FORM);
                requestBodyBuilder.addFormDataPart("location", location);
                requestBodyBuilder.addFormDataPart("filename", file.getName().toUpperCase());
                fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                requestBodyBuilder.addFormDataPart("image", file.getName().toUpperCase(), fileBody);
                Call<ResponseBody> call = null;
                call = sessionManager.sendCrashReportPhoto(orderId, requestBodyBuilder.build());

                if (call != null) {
                    // The blocking call is fine here because onHandleIntent runs off the main
                    // thread; on an error status the file is kept and the raw error body is
                    // logged.
                    Response<ResponseBody> responseBodyResponse = call.execute();
                    if (responseBodyResponse.isSuccessful()) {
                        file.delete();
                    } else {
                        int responseCode = responseBodyResponse.code();
                        String errorMessage = "";
                        errorMessage = NetworkUtil.extractErrorMessageJson(responseBodyResponse.errorBody());
                        log.error("Failed to upload the photo, Error code:" + responseCode + " Reason:" + errorMessage);
                    }
                }

            }
        } catch (RuntimeException | IOException e) {
            log.error("UploadIncidentReportPhoto, Error:" + e.getMessage(), e);
        }
    }

    private void scheduleSendInfPhoto(Context context) {
    }
}
