/*
 * Makes one blocking HTTP call with HttpURLConnection and captures the status, headers and body in
 * an immutable value. send writes the form body when one is given and reads either the normal or
 * the error stream, depending on the status. It always disconnects afterwards. Only I/O failures
 * throw, so a 4xx or 5xx status still comes back as a response.
 */
package com.fenlania.internal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Response of an http call
 */

public class HttpResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final String body;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, String body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Makes an http call
     * @param method GET or POST
     * @param url address, with the query for a GET
     * @param form url encoded form for a POST, or null
     * @return the response, whatever its status
     * @throws IOException when the server cannot be reached
     */
    public static HttpResponse send(String method, String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for codes of 400 and above, so those
            // codes read the error stream instead; that stream may be null when the server sent no
            // body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1; the body is then decoded as
                // UTF-8 whatever charset the headers name.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, connection.getHeaderFields(), body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

}
