/*
 * Wraps one HTTP response for a request, keeping the parsed JSON body, headers, status code and
 * success flag together with the request that produced it.
 */
package com.fenlania.internal.request;

import com.fenlania.internal.http.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * ApiResult
 * Data holder for the result from the rest api
 */

public class ApiResult {
    public boolean success;
    public int code;
    public JSONObject json;
    public Map headers;
    public BaseRequest request;

    public ApiResult(BaseRequest request, HttpResponse response) {
        this.request = request;
        try {
            // If the body is not valid JSON, json stays null, but headers, code and success are
            // still filled from the response.
            this.json = new JSONObject(response.getBody());
        }catch (Exception e) {
            e.printStackTrace();
        }
        this.headers = response.getHeaders();
        this.code = response.getStatusCode();
        this.success = response.isSuccessful();
    }

}
