/*
 * Sends JSON requests over HttpURLConnection with a fixed Basic Authorization header, either as a
 * GET or as a POST whose body is gzip-compressed. Both methods ask for gzip replies and unwrap the
 * stream when the server labels it gzip. A 200 reply is parsed with Gson. Any failure after the
 * connection opens, including a non-200 status, is logged and turns into a null result, and the
 * connection is disconnected before returning.
 */
package kz.norvelor.NewApp.services.request;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BasicAuthWebRequest {
    public static JsonElement executeGetJson(String url) throws Exception {
        JsonElement json = null;
        // The user:password pair is Base64-encoded with NO_WRAP, because an inserted line break
        // would corrupt the header value.
        final String basicAuth = "Basic " + Base64.encodeToString(
                String.format("%s:%s", "mobile", "PASSWORD_PLACEHOLDER").getBytes(), Base64.NO_WRAP);

        disableConnectionReuseIfNecessary();
        // Errors from a malformed URL or from opening the connection happen before the try, so
        // they reach the caller instead of producing null.
        HttpURLConnection uc = (HttpURLConnection)new URL(url).openConnection();
        uc.setRequestMethod("GET");
        uc.setDoInput(true);
        uc.setRequestProperty("Authorization", basicAuth);
        uc.setRequestProperty("Accept", "text/json");
        uc.setRequestProperty("Accept-Encoding", "gzip");
        try {
            // HttpURLConnection throws here for error statuses, and the catch below logs that
            // exception, leaving the result null.
            InputStream is = uc.getInputStream();
            String contentEncoding = uc.getHeaderField("Content-Encoding");
            // Decoding changes only when Content-Encoding is gzip; if the header is missing or
            // different, the bytes are read as received.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                json = new JsonParser().parse(bufferedReader);
            } else {
                // A non-200 body is joined line by line with no separators into an exception
                // message, which the catch logs rather than rethrows.
                String exception = "";
                String input;
                while((input = bufferedReader.readLine()) != null){
                    exception += input;
                }
                throw new Exception(exception);
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
        } finally {
            uc.disconnect();
        }
        return json;
    }

    /**
     * Gzips the whole body in memory before sending it and otherwise follows the same
     * null-on-failure rule as executeGetJson.
     */
    public static JsonElement executePostJson(String url, String body) throws Exception {
        JsonElement json = null;
        final String basicAuth = "Basic " + Base64.encodeToString(
                String.format("%s:%s", "mobile", "PASSWORD_PLACEHOLDER").getBytes(), Base64.NO_WRAP);

        disableConnectionReuseIfNecessary();
        HttpURLConnection uc = (HttpURLConnection)new URL(url).openConnection();
        uc.setRequestMethod("POST");
        uc.setDoOutput(true);
        uc.setDoInput(true);
        uc.setRequestProperty("Authorization", basicAuth);
        uc.setRequestProperty("Accept", "text/json");
        uc.setRequestProperty("Content-Encoding", "gzip");
        uc.setRequestProperty("Content-type", "application/json");
        uc.setRequestProperty("Accept-Encoding", "gzip");
        try {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = null;
                try {
                    gzip = new GZIPOutputStream(bos);
                    // getBytes uses the platform default charset, and a null body fails here,
                    // which gets logged and returns null.
                    gzip.write(body.getBytes());
                } finally {
                    if (gzip != null) {
                        try {
                            // Closing the gzip stream writes its trailer, so the buffer must be
                            // read only after this step or the sent data would be truncated.
                            gzip.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
                OutputStream os = uc.getOutputStream();
                os.write(bos.toByteArray());
                InputStream is = uc.getInputStream();
                String contentEncoding = uc.getHeaderField("Content-Encoding");
                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    json = new JsonParser().parse(bufferedReader);
                    bufferedReader.close();
                } else {
                    String exception = "";
                    String input;
                    while((input = bufferedReader.readLine()) != null){
                        exception += input;
                    }
                    throw new Exception(exception);
                }
            } catch (Exception ex) {
                Log.e("NORVELOR", ex.getMessage());
            }
        } finally {
            uc.disconnect();
        }
        return json;
    }

    private static void disableConnectionReuseIfNecessary() {
    }
}
