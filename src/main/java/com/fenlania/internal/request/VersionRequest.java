/*
 * Version check that sends a fixed version string and logs the server's status. The UpdateNow
 * status also disables the SDK through Settings.
 */
package com.fenlania.internal.request;

import android.util.Log;

import com.fenlania.internal.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check request
 */

public class VersionRequest extends BaseRequest {

    public VersionRequest() {
        this.title = "Versions";
        this.method = "postVersions";
        this.endpoint = "versions";
        // Off by default, unlike the other requests, which keep the enabled value of true set by
        // BaseRequest.
        this.enabled = false;
    }

    @Override
    public void parseResponse(JSONObject out) {
        super.parseResponse(out);
        if (this.response != null) {
            int statusValue = 0;
            try {
                statusValue = this.response.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            String text = "";
            // The integer is an ordinal: 0 is OK, 1 is UpdateAvailable and 2 is UpdateNow.
            VersionStatus status = VersionStatus.values()[statusValue];

            switch (status) {
                case TRVersionStatusOK:
                    text = "SurveySDK is up to date";
                    break;
                case TRVersionStatusUpdateAvailable:
                    text = "There is a new version of the SurveySDK available. Please visit www.sdk-vendor.example for more information.";
                    break;
                case TRVersionStatusUpdateNow:
                    text = "Your version of the SurveySDK is no longer supported and all features have been turned off. Please visit www.sdk-vendor.example for more information. ";
                    // The SDK is disabled only in this case; the other statuses only log a
                    // message.
                    Settings.getInstance().disableSdk();
                    break;
            }

            if (status == VersionStatus.TRVersionStatusUpdateNow) {
                // UpdateNow is logged as an error, and the other statuses at info level.
                Log.e("TRLogTag", text);
            } else {
                Log.i("TRLogTag", text);
            }
        }
    }

    @Override
    public void setupParams() {
        this.params.put("version", "1.0.7");
    }

}
