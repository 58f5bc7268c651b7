/*
 * Uploads the app's SQLite database file to an FTP server under a name that carries the current
 * controller id and a timestamp, while a non-cancelable progress dialog is shown. onPreExecute
 * shows the dialog. doInBackground connects in passive mode and uploads only when the device is
 * online, recording the outcome in the send field. onPostExecute dismisses the dialog and toasts
 * success or failure based on that field.
 */
package kz.norvelor.NewApp.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.services.request.RequestHelper;

public class FTP_Send_SQLITE extends AsyncTask<Void, Void, Void> {

    private ProgressDialog _dialog;
    private Activity _activity;
    /**
     * Written on the background thread and read in onPostExecute. It stays false when the device
     * is offline or when an exception is thrown before the upload and disconnect finish.
     */
    boolean send;

    public FTP_Send_SQLITE(Activity activity) {
        this._activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Created lazily. An AsyncTask instance can execute only once, so this runs once per task.
        if (_dialog == null) {
            _dialog = new ProgressDialog(_activity);
        }

        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.please_wait));
        _dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (RequestHelper.isOnline(_activity)) {

                    FileTransferClient ftp;
                    ftp = new FileTransferClient();
                    ftp.setRemoteHost("ftp.example");
                    ftp.setRemotePort(21);
                    ftp.setUserName("<FTP_USER>");
                    ftp.setPassword("<FTP_PASSWORD>");
                    // Passive mode makes the client open the data connection toward the server.
                    ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);
                    ftp.connect();

                    File local = new File(Settings.DATABASE_PATH);
                    Date d = new Date();
                    // Both strings are formatted from the same Date, so the date part and the time
                    // part describe one instant.
                    String date = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(d);
                    String time = new SimpleDateFormat("__HH_mm_ss", Locale.getDefault()).format(d);

                    //Имя файла: имя базы + id контроллера + дата и время
                    String file_name = Settings.DATABASE_PATH.replaceFirst("/data/data/kz.norvelor.NewApp/databases/", "").replaceFirst(".sqlite", "") + "_" + String.valueOf(MyApplication.getCurrentController().getControllerId()) + "_" + date + time + ".sqlite";
                    // The remote name is the database path with its directory prefix and first
                    // ".sqlite" removed, followed by "_", the controller id, "_", the date and the
                    // time. For example, "meter.sqlite" from controller 7 becomes
                    // "meter_7_yyyy_MM_dd__HH_mm_ss.sqlite" with the fields filled in.
                    ftp.uploadFile(String.valueOf(local), file_name);
                    ftp.disconnect();
                    // Set only after the upload and the disconnect both return without throwing.
                    send = true;

            } else {
                send = false;
            }

        } catch (Exception e) {
            // The message is toasted through runOnUiThread because doInBackground runs off the UI
            // thread. onPostExecute then also shows the failure toast, since send is still false.
            e.printStackTrace();
            final String message = e.getMessage();
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is dismissed before the result toast, on every path, including when the
        // device was offline.
        if (_dialog != null) {
            _dialog.dismiss();
        }

            if (send) {
                Toast.makeText(_activity.getBaseContext(), _activity.getString(R.string.successfully_send_SQLite), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(_activity.getBaseContext(), _activity.getString(R.string.error_send_SQLite), Toast.LENGTH_SHORT).show();
            }
    }
}
