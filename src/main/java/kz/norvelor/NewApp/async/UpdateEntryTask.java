/*
 * Runs the data refresh that follows login for the AuthActivity, behind a progress dialog the user
 * cannot dismiss. doInBackground updates the database structure in its own transaction, stores the
 * current controller if it is new, prepares the task insert helper and downloads tasks through
 * DataExchangeService. It passes a status string to callback before each step, and
 * onProgressUpdate shows status text in the dialog. On success onPostExecute opens the zone list
 * and finishes the login screen; on failure it shows the error there.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.async.core.ProgressTrackableAsyncTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.ControllerRepository;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.services.DataExchangeService;

public class UpdateEntryTask extends ProgressTrackableAsyncTask {
    private AuthActivity _context;
    private ProgressDialog _progress;

    public UpdateEntryTask(AuthActivity activity) {
        super(activity);
        _context = activity;
    }

    @Override
    protected void onPreExecute() {
        if (_progress == null) {
            _progress = new ProgressDialog(_context);
        }
        _progress.setMessage(_context.getString(R.string.please_wait));
        // Back cannot dismiss the dialog, so it stays until onPostExecute closes it.
        _progress.setCancelable(false);
        _progress.show();
    }

    @Override
    protected ProgressResult doInBackground(Void... params) {
        ProgressResult result = new ProgressResult(false);
        SQLiteDatabase database = RepositoryHelper.getDatabase();
        try {
            // The structure update is committed on its own before tasks are loaded, so a later
            // failure in the task download does not undo it.
            database.beginTransaction();
            callback(_context.getString(R.string.refresh_database_structure));
            DataExchangeService.updateDatabaseStructure();
            database.setTransactionSuccessful();
            database.endTransaction();

            // A controller flagged as new is stored once and then flagged as not new, so a
            // repeated run does not add it again.
            if (MyApplication.getCurrentController().isNew()) {
                ControllerRepository.addController(MyApplication.getCurrentController());
                MyApplication.getCurrentController().setNew(false);
            }

            // The insert helper is bound to the same database handle that updateTasks receives.
            Settings.ITaskRepository.getTaskInsertHelper().init(database);

            callback(_context.getString(R.string.updating_route));
            DataExchangeService.updateTasks(this, database);

            // updateTasks may return with a transaction still open on this handle, and that
            // transaction is committed here only when one is open.
            if (database.inTransaction()) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            callback(_context.getString(R.string.sort_percent_message));
        } catch (Exception e) {
            Log.e("NORVELOR", e.toString());
            return new ProgressResult(true, _context.getResources().getString(R.string.error_get_data) + ". " + e.getMessage());
        } finally {
            // Ending a transaction that was never marked successful rolls it back, which is what
            // happens when an exception leaves one open.
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Only the first string of each progress update is shown.
        _progress.setMessage(values[0]);
    }

    @Override
    protected void onPostExecute(ProgressResult result) {
        super.onPostExecute(result);
        if (_progress != null) _progress.dismiss();
        if (!result.hasError())
            nextActivity();
        else
            _context.showMessage(result.getMessage());
    }

    /**
     * Reads a plain-text version number from the APK server with five-second connect and read
     * timeouts, joining all lines and trimming the result before parsing. A non-200 status or a
     * network error leaves the text as far as it was read, and Integer.parseInt throws
     * NumberFormatException unless that text is a plain integer.
     */
    private int check_update_app() {
        int latest_version = 0;
        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL("https://apk-server.example/LastVersion/Metering_NEW.txt");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } else {
                System.out.println("Ошибка: код ответа " + responseCode);
            }

            urlConnection.disconnect();
        }catch (Exception e) {
            e.printStackTrace();
        }

        latest_version = Integer.parseInt(response.toString().trim());

        return latest_version;
    }

    /**
     * Shows the success message, starts ZoneListActivity and finishes the AuthActivity, so Back
     * does not return to the login screen.
     */
    private void nextActivity() {
        Intent newIntent = new Intent(_context, ZoneListActivity.class);
        _context.showMessage(_context.getString(R.string.program_load_success));
        _context.startActivity(newIntent);
        _context.finish();
    }
}
