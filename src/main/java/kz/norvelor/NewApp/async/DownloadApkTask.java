/*
 * Downloads a file over HTTP GET from the URL given as the first execute argument into the app's
 * internal files directory, then reports the outcome with a toast. doInBackground streams the
 * response body to disk and returns a Boolean. onPostExecute then runs on the UI thread and picks
 * the message from that Boolean.
 */
package kz.norvelor.NewApp.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kz.norvelor.NewApp.R;

public class DownloadApkTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Used on the background thread to find the files directory, and on the UI thread to build
     * toasts.
     */
    private Context context;

    public DownloadApkTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only params[0] is read. Calling execute with no argument throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into false.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            // Any status other than 200 ends the task with false before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            input = new BufferedInputStream(connection.getInputStream());
            File apkFile = new File(context.getFilesDir(), "Metering_NEW.apk");
            // Opening the stream replaces any earlier download at the same path.
            output = new FileOutputStream(apkFile);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both the success and failure paths. Each resource is closed only if it was
            // opened before the point where the work stopped.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(context, context.getString(R.string.APK_downloaded_app), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.Error_downloading_APK), Toast.LENGTH_SHORT).show();
        }
    }
}
