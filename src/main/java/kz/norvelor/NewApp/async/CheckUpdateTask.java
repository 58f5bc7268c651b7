/*
 * Fetches the latest published version string over HTTP, stores it in the static
 * UpdateManagerActivity.newVersion, and then updates the version label and the update panel.
 * doInBackground reports failure as an error ProgressResult whose message is the HTTP status code
 * or the exception message. onPostExecute changes views only on success and leaves them untouched
 * on error.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.UpdateManagerActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;

public class CheckUpdateTask extends AsyncTask<Void, Void, ProgressResult> {
    UpdateManagerActivity context;
    LinearLayout LL_Update;
    TextView versionTextView;
    
    private ProgressDialog _progress;
    
    public CheckUpdateTask(
            UpdateManagerActivity activity, TextView textView, LinearLayout LL
    ) {
        context = activity;
        LL_Update = LL;
        versionTextView = textView;
    }
    
    @Override
    protected void onPreExecute() {
        if (_progress == null) {
            _progress = new ProgressDialog(context);
        }
        
        _progress.setMessage(context.getString(R.string.please_wait));
        _progress.show();
    }
    
    @Override
    protected ProgressResult doInBackground(Void... m) {
        StringBuilder builder = new StringBuilder();
        try {
            URL url = new URL("https://updates.example/LastVersion/Metering_NEW.txt");
    
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so an unreachable host ends in the catch below within
            // about five seconds.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
    
            int responseCode = urlConnection.getResponseCode();
    
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
        
                while ((inputLine = in.readLine()) != null) {
                    // Line breaks are dropped while joining, so a multi-line body becomes one
                    // string.
                    builder.append(inputLine);
                }
        
                in.close();
                urlConnection.disconnect();
                
            } else {
                urlConnection.disconnect();
                // The bare status code becomes the error message, e.g. "404".
                return new ProgressResult(true, String.valueOf(responseCode));
            }
        } catch (Exception e) {
            return new ProgressResult(true, e.getMessage());
        }
        // Trimmed before storing, so " 1.2.3 " is kept as "1.2.3" for the exact comparison in
        // onPostExecute.
        UpdateManagerActivity.newVersion = builder.toString().trim();
        
        return new ProgressResult(false);
    }
    
    @Override
    protected void onPostExecute(ProgressResult result) {
        super.onPostExecute(result);
        
        if (_progress != null) {
            _progress.dismiss();
        }
        // On error the dialog closes, but no view changes and no message is shown.
        if (!result.hasError()) {
            try {
                versionTextView.setText(
                        context.getString(R.string.actual_version) +
                                UpdateManagerActivity.newVersion
                );
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
            // Exact string match with the installed version name. A match replaces the label and
            // hides the panel; any other value, lower ones included, shows the panel.
            if (Objects.equals(Settings.getVersionName(context), UpdateManagerActivity.newVersion)) {
                //если текущая версия совпадает с полученной
                versionTextView.setText(
                        context.getString(R.string.curr_ver_installed)
                );
                LL_Update.setVisibility(LinearLayout.GONE);
            } else {
                // если есть необходимость обновиться
                LL_Update.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }
}
