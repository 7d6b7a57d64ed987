/*
 * Shared holder of the api token, the base URL that RequestManager puts before every endpoint, and
 * an on/off switch. Nothing here turns the switch back on after it is turned off.
 */
package com.fenlania.internal;

/**
 * SDK wide settings
 */

public class Settings {
    private static Settings instance;

    public String apiToken;
    // The survey API, endpoints are appended to it.
    public String baseUrl = "https://www.sdk-vendor.example/api/v1/";
    private boolean sdkEnabled = true;

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Turns the whole SDK off: nothing is sent, offered or shown afterwards.
     */
    public void disableSdk() {
        this.sdkEnabled = false;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

}
