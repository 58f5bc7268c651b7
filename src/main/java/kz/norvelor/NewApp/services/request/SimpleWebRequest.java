/*
 * Fetches a URL with an unauthenticated GET that accepts gzip and parses a 200 reply as JSON with
 * Gson. Failures after the connection opens are logged with no stack trace and yield null, and the
 * connection is disconnected before returning.
 */
package kz.norvelor.NewApp.services.request;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class SimpleWebRequest {
    public static JsonElement executeGetJson(String url) throws Exception {
        JsonElement json = null;
        // URL and connection-opening errors escape to the caller, since they happen outside the
        // try.
        HttpURLConnection uc = (HttpURLConnection)new URL(url).openConnection();
        uc.setRequestMethod("GET");
        uc.setDoInput(true);
        uc.setRequestProperty("Accept", "text/json");
        uc.setRequestProperty("Accept-Encoding", "gzip");
        try {
            InputStream is = uc.getInputStream();
            String contentEncoding = uc.getHeaderField("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase( "gzip")) {
                is = new GZIPInputStream(is);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                json = new JsonParser().parse(bufferedReader);
            } else {
                String exception = "";
                String input;
                // A non-200 body is concatenated with no line breaks into an exception message
                // that the catch only logs.
                while((input = bufferedReader.readLine()) != null){
                    exception += input;
                }
                throw new Exception( exception );
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage());
        } finally {
            uc.disconnect();
        }
        return json;
    }
}
