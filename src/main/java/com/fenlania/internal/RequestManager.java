/*
 * Runs API calls one after another on a single background thread. queue hands each request to that
 * thread, which adds it to the waiting list and sweeps the list. The sweep sends each ready
 * request synchronously and passes a successful JSON reply to that request's parseResponse. Only
 * that one thread touches the list and sends, so requests never overlap. A request whose
 * needsSetup is true stays in the list until a later sweep, and a sweep only runs when another
 * request is queued. Disabled requests are removed unsent, and so is every request once the SDK is
 * turned off.
 */
package com.fenlania.internal;

import android.util.Log;

import com.fenlania.internal.http.HttpResponse;
import com.fenlania.internal.request.ApiResult;
import com.fenlania.internal.request.BaseRequest;
import com.fenlania.internal.request.HttpType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the api requests one at a time, in order, on a background thread
 */

public class RequestManager {
    private static final String TAG = "TRLogTag";
    private static RequestManager instance;

    /**
     * The single worker thread keeps sends in queue order, so a request can rely on the answers to
     * requests queued before it having been parsed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Only touched on the executor's thread.
    private final ArrayList<BaseRequest> waiting = new ArrayList<BaseRequest>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Adds a request to the queue. A request that still needs setup waits until a later response
     * or request gives it what it needs.
     * @param request request to send
     */
    public void queue(final BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waiting.add(request);
                sendWaiting();
            }
        });
    }

    /*
    Sends the first waiting request that is ready, then looks again from the start, since its
    response may have made earlier ones ready. Disabled requests are dropped.
     */
    private void sendWaiting() {
        for (int i = 0; i < waiting.size(); i++) {
            BaseRequest request = waiting.get(i);
            // i-- keeps the index on the element that slid into the removed slot, so no request is
            // skipped.
            if (!request.enabled || !Settings.getInstance().isSdkEnabled()) {
                waiting.remove(i--);
            } else if (!request.needsSetup()) {
                waiting.remove(i);
                send(request);
                // Setting i to -1 makes the loop's i++ restart at 0, because the response just
                // parsed may have made an earlier request ready; for example, with [A needs setup,
                // B ready], B is sent and then A is checked again.
                i = -1;
            }
        }
    }

    private void send(BaseRequest request) {
        try {
            HashMap payload = request.buildPayload();
            if (payload == null) {
                throw new Exception("Payload could not be built");
            }
            String url = Settings.getInstance().baseUrl + request.endpoint;
            String form = encode(payload);
            // A GET puts the encoded form in the query string and sends no body; any other type
            // posts it as the body.
            HttpResponse response = request.httpType == HttpType.TRRequestHTTPTypeGET
                    ? HttpResponse.send("GET", url + "?" + form, null)
                    : HttpResponse.send("POST", url, form);
            ApiResult result = new ApiResult(request, response);
            if (result.success && result.json != null) {
                request.parseResponse(result.json);
            } else {
                Log.e(TAG, request.title + " failed with status " + result.code);
            }
        } catch (Exception e) {
            Log.e(TAG, request.title + " failed", e);
        }
    }

    private static String encode(Map<?, ?> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Pairs are joined with &, and each key and value is URL-encoded as UTF-8;
            // String.valueOf turns a null value into the text null.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return form.toString();
    }

}
