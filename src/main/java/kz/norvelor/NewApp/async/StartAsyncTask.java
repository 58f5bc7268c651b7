/*
 * Resolves a project code into the app's server settings before the start screen continues.
 * onPreExecute shows a wait dialog over the StartActivity. doInBackground fetches a JSON file
 * named after the code from the configuration server and writes what it finds into the preference
 * editor from MyApplication. onPostExecute closes the dialog and then either moves on to loading
 * settings or reports the error. The current file format, prefixed with "P", is tried first, and
 * only an HTTP 404 on it leads to the older unprefixed file, which carries many more flags.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.ToastUtil;

/**
 * Takes no input and publishes no intermediate progress, so the outcome reaches onPostExecute only
 * as the ProgressResult returned by doInBackground.
 */
public class StartAsyncTask extends AsyncTask<Void, Void, ProgressResult> {

    private StartActivity _context;
    /**
     * Created on demand in onPreExecute; the constructor never sets it, so each task builds its
     * own dialog.
     */
    private ProgressDialog _progress;
    /**
     * Inserted verbatim into both file names and the error messages, e.g. code 12 requests
     * P12.json and, after a 404, 12.json.
     */
    private String _project_code;

    public StartAsyncTask(StartActivity context, String project_code) {
        _context = context;
        _project_code = project_code;
    }

    @Override
    protected void onPreExecute() {
        if (_progress == null) {
            _progress = new ProgressDialog(_context);
        }

        _progress.setMessage(_context.getString(R.string.please_wait));
        _progress.show();
    }

    @Override
    protected ProgressResult doInBackground(Void... params) {
        try {
            // Current format, whose only field read is PROJECT_URL. Any exception from here on,
            // such as an unreachable host or malformed JSON, is caught at the end and turned into
            // an error result.
            URL url = new URL("http://config-server.example:7665/P" + _project_code + ".json");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            // Only 200 and 404 are handled; every other status ends the task with an error that
            // names the code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                JsonElement el = new JsonParser().parse(reader);
                if (el != null && !el.isJsonNull()) {
                    // getAsJsonObject throws if the body is an array or a primitive, and the outer
                    // catch reports that as a fetch error.
                    JsonObject jsonObject = el.getAsJsonObject();
                    // A missing key is treated the same as an empty value, and both lead to the
                    // URL-not-found error.
                    String _location = jsonObject.has("PROJECT_URL") ? jsonObject.get("PROJECT_URL").getAsString() : "";
                    if (!_location.isEmpty()) {
                        MyApplication.getEditor().putString("PROJECT_URL", _location);
                        MyApplication.getEditor().apply();
                    } else {
                        return new ProgressResult(true, "No project P" + _project_code + " URL found!");
                    }
                } else {
                    return new ProgressResult(true, "No project P" + _project_code + " JSON found!");
                }
            }
            else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND){
                // fall back to the legacy project settings file
                url = new URL("http://config-server.example:7665/" + _project_code + ".json");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Any status other than 200 here, including a second 404, is reported as missing
                // JSON rather than as an HTTP error.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    JsonElement el = new JsonParser().parse(reader);
                    if (el != null && !el.isJsonNull()) {
                        JsonObject jsonObject = el.getAsJsonObject();
                        // The service address and the database path must both be present and
                        // non-empty; otherwise nothing from this file is kept.
                        if (jsonObject.has("getServiceApi") && !jsonObject.get("getServiceApi").getAsString().isEmpty() &&
                                jsonObject.has("getDatabasePath") && !jsonObject.get("getDatabasePath").getAsString().isEmpty()) {
                            MyApplication.getEditor().putString("PROJECT_URL", jsonObject.get("getServiceApi").getAsString());
                            String prefix = jsonObject.get("getDatabasePath").getAsString();
                            // replaceFirst removes only the first match of its pattern, e.g. a
                            // database path of meters.sqlite gives the prefix meters.
                            prefix = prefix.replaceFirst(".sqlite", "");
                            MyApplication.getEditor().putString("Prefix", prefix);
                            // Written even when providerLabels is absent, so a missing key
                            // replaces any earlier label with an empty string.
                            MyApplication.getEditor().putString("ProviderLabel", jsonObject.has("providerLabels") ? jsonObject.get("providerLabels").getAsString() : "");
                            // Each optional setting below is copied only when its key is present,
                            // so a key the file omits leaves the stored value as it was. A value
                            // of the wrong JSON type makes its getter throw, which ends the task
                            // through the outer catch.
                            if (jsonObject.has("isSearchAgreementNumOnlyDigits")){
                                MyApplication.getEditor().putBoolean("isSearchAgreementNumOnlyDigits", jsonObject.get("isSearchAgreementNumOnlyDigits").getAsBoolean());
                            }
                            if (jsonObject.has("isSearchFactoryNumOnlyDigits")){
                                MyApplication.getEditor().putBoolean("isSearchFactoryNumOnlyDigits", jsonObject.get("isSearchFactoryNumOnlyDigits").getAsBoolean());
                            }
                            if (jsonObject.has("isSearchServerAgreementNum")){
                                MyApplication.getEditor().putBoolean("isSearchServerAgreementNum", jsonObject.get("isSearchServerAgreementNum").getAsBoolean());
                            }
                            if (jsonObject.has("inputTCErrorTP")){
                                MyApplication.getEditor().putBoolean("inputTCErrorTP", jsonObject.get("inputTCErrorTP").getAsBoolean());
                            }
                            if (jsonObject.has("isCheckImageLoadEnabled")){
                                MyApplication.getEditor().putBoolean("isCheckImageLoadEnabled", jsonObject.get("isCheckImageLoadEnabled").getAsBoolean());
                            }
                            if (jsonObject.has("isRePhotoOnTypicalCaseChange")){
                                MyApplication.getEditor().putBoolean("isRePhotoOnTypicalCaseChange", jsonObject.get("isRePhotoOnTypicalCaseChange").getAsBoolean());
                            }
                            if (jsonObject.has("isReCheckable")){
                                MyApplication.getEditor().putBoolean("isReCheckable", jsonObject.get("isReCheckable").getAsBoolean());
                            }
                            if (jsonObject.has("checkMobileMD5")){
                                MyApplication.getEditor().putBoolean("checkMobileMD5", jsonObject.get("checkMobileMD5").getAsBoolean());
                            }
                            if (jsonObject.has("isNeedPhoto4MeterReadingEqual")){
                                MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingEqual", jsonObject.get("isNeedPhoto4MeterReadingEqual").getAsBoolean());
                            }
                            if (jsonObject.has("isNeedPhoto4MeterReadingGreater")){
                                MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingGreater", jsonObject.get("isNeedPhoto4MeterReadingGreater").getAsBoolean());
                            }
                            if (jsonObject.has("meterReadingGreater")){
                                // Unlike the surrounding flags, this value is stored as a float
                                // and the following multiplier as an int, so readers must use the
                                // matching getter type.
                                MyApplication.getEditor().putFloat("meterReadingGreater", jsonObject.get("meterReadingGreater").getAsFloat());
                            }
                            if (jsonObject.has("isNeedPhoto4MeterReadingGreaterTimes")){
                                MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingGreaterTimes", jsonObject.get("isNeedPhoto4MeterReadingGreaterTimes").getAsBoolean());
                            }
                            if (jsonObject.has("getMiddleMonthValueMult")){
                                MyApplication.getEditor().putInt("getMiddleMonthValueMult", jsonObject.get("getMiddleMonthValueMult").getAsInt());
                            }
                            if (jsonObject.has("isThemeDark")){
                                MyApplication.getEditor().putBoolean("isThemeDark", jsonObject.get("isThemeDark").getAsBoolean());
                            }
                            if (jsonObject.has("isStreetZone")){
                                MyApplication.getEditor().putBoolean("isStreetZone", jsonObject.get("isStreetZone").getAsBoolean());
                            }
                            if (jsonObject.has("isZoneByDate")){
                                MyApplication.getEditor().putBoolean("isZoneByDate", jsonObject.get("isZoneByDate").getAsBoolean());
                            }
                            if (jsonObject.has("isSendChecksBeforePhoto")){
                                // The JSON key and the preference key differ here: the value read
                                // from isSendChecksBeforePhoto is saved under
                                // isSendPhotoBeforeChecks, the name other code has to read.
                                MyApplication.getEditor().putBoolean("isSendPhotoBeforeChecks", jsonObject.get("isSendChecksBeforePhoto").getAsBoolean());
                            }
                            if (jsonObject.has("showMeterPrecision")){
                                MyApplication.getEditor().putBoolean("showMeterPrecision", jsonObject.get("showMeterPrecision").getAsBoolean());
                            }
                            if (jsonObject.has("isTPZone")) {
                                MyApplication.getEditor().putBoolean("isTPZone", jsonObject.get("isTPZone").getAsBoolean());
                            }
                            // Marks the session as using the legacy format, both in memory and in
                            // preferences; the current-format path neither sets nor clears this
                            // flag.
                            Settings.Is_Old_Version = true;
                            MyApplication.getEditor().putBoolean("Is_Old_Version", Settings.Is_Old_Version);
                            MyApplication.getEditor().apply();
                        } else {
                            // Messages in this branch omit the "P" prefix, so they name the legacy
                            // file that was tried.
                            return new ProgressResult(true, "No project " + _project_code + " URL found!");
                        }
                    } else {
                        return new ProgressResult(true, "No project " + _project_code + " JSON found!");
                    }
                } else {
                    return new ProgressResult(true, "No project " + _project_code + " JSON found!");
                }
            }
            else {
                Log.e("NORVELOR", "HTTP error code: " + responseCode);
                return new ProgressResult(true, "HTTP error code: " + responseCode);
            }
        } catch (Exception e) {
            // Network, parse and type errors all end here, and the exception's own message is
            // passed on to the user unchanged.
            Log.e("NORVELOR", "Error fetching data from URL: " + e.getMessage());
            return new ProgressResult(true, "Error fetching data from URL: " + e.getMessage());
        }
        // Reached only after one of the two formats was saved, because every failure returns
        // earlier.
        return new ProgressResult(false);
    }


    @Override
    protected void onPostExecute(ProgressResult result) {
        super.onPostExecute(result);
        // The dialog is closed before either outcome, so it never stays over the error toast or
        // the next loading step.
        if (_progress != null) _progress.dismiss();

        // On success the activity goes on to load settings; on failure the message is shown as a
        // toast and project_code_number_Error is called on the activity.
        if (!result.hasError()) {
            _context.loadSettingsAsync();
        } else {
            ToastUtil.showText(_context, result.getMessage());
            _context.project_code_number_Error();
        }
    }

}
