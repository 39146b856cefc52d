package com.sellarel.jlimomapprototype.utils.network;

import com.sellarel.jlimomapprototype.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP helpers over HttpURLConnection.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Status code and body of an HTTP reply; the body is the error body for a failed status.
     */
    public static class HttpNetworkResponse {
        private final int responseCode;
        private final String response;

        public HttpNetworkResponse(int responseCode, String response) {
            this.responseCode = responseCode;
            this.response = response;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponse() {
            return response;
        }
    }

    /**
     * POSTs body to url and reads the whole reply.
     *
     * @param timeoutMs   connect and read timeout
     * @param isJson      sends the body as application/json, else as plain text
     * @param debugSource only for the log
     * @throws IOException on a bad URL, a failed connection or a timeout
     *                     (java.net.SocketTimeoutException)
     */
    public static HttpNetworkResponse sendPost(String url, String body, int timeoutMs, boolean isJson, String debugSource) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", (isJson ? "application/json" : "text/plain") + "; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // A null body is sent as an empty POST of length 0.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Sends Content-Length up front and streams the body instead of buffering it; must
            // come before getOutputStream.
            connection.setFixedLengthStreamingMode(bytes.length);
            // The body stream is closed before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return readResponse(connection, debugSource);
        } finally {
            // Runs after the reply is fully read, and also when sending or reading throws.
            connection.disconnect();
        }
    }

    /**
     * GETs url and reads the whole reply, as sendPost does.
     */
    public static HttpNetworkResponse sendGet(String url, int timeoutMs, String debugSource) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // No method is set, so the request goes out as GET.
            connection.setRequestProperty("Accept", "application/json");
            return readResponse(connection, debugSource);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the status and the whole body (the error body for a failed status) of a sent request.
     */
    private static HttpNetworkResponse readResponse(HttpURLConnection connection, String debugSource) throws IOException {
        // Sends the request if not yet sent and waits for the status; an I/O failure throws here.
        int code = connection.getResponseCode();
        // For statuses 400 and up getInputStream throws, so the body comes from the error stream.
        InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
        // The error stream can be null when the reply has no body.
        String response = in == null ? "" : readAll(in);
        // Without a debugSource nothing is logged.
        if (debugSource != null) {
            Logger.print(TAG, "Source = " + debugSource + " HTTP " + code);
        }
        return new HttpNetworkResponse(code, response);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Always decoded as UTF-8, whatever charset the reply declares.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
