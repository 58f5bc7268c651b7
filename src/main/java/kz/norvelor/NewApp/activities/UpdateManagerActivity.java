/*
 * Screen that shows the installed and newest app version and downloads or installs the update APK.
 * CheckUpdateTask starts on create and is given the version view and the update layout. The button
 * installs the APK from the app's files directory. Otherwise, when newVersion is non-empty, it
 * starts DownloadApkTask and a DownloadManager download into public Downloads. A background thread
 * polls DownloadManager and posts progress and the final result to the UI through a Handler.
 * change_btn switches the label between install and download after each change.
 */
package kz.norvelor.NewApp.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.async.CheckUpdateTask;
import kz.norvelor.NewApp.async.DownloadApkTask;

public class UpdateManagerActivity extends BaseActivity {
    public TextView progressText;
    public TextView versionTextView;
    public TextView currVersionTextView;
    /**
     * Static and not assigned in this class; isApkAvailable builds the Downloads file name from
     * it, and the click handler starts a download only when it is non-empty.
     */
    public static String newVersion;
    LinearLayout LL_Update;
    Button downloadButton;
    private DownloadManager downloadManager;
    private ProgressBar progressBar;
    private long downloadId;
    /**
     * Created with the activity on the main thread, so it binds to the main looper and Runnables
     * posted from the polling thread run where views may be touched.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_update_manager);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        versionTextView = findViewById(R.id.versionTextView);
        currVersionTextView = findViewById(R.id.currVersionTextView);
        downloadButton =findViewById(R.id.download_apk);
        LL_Update = findViewById(R.id.LL_Update);

        // Given the version view and the update layout, and started before the button listener is
        // set.
        new CheckUpdateTask(this, versionTextView, LL_Update).execute();

        downloadButton.setOnClickListener(view -> {
            // Install is offered only when both files checked by isApkAvailable exist, but
            // installApk itself reads only the copy in the files directory.
            if (isApkAvailable()) {
                try {
                    installApk(this);
                } catch (Exception e) {
                    e.getMessage();
                    throw new RuntimeException(e);
                }
            } else {
                // DownloadApkTask is handed the APK address, then downloadAPK enqueues a
                // DownloadManager request for the same address whose progress trackProgress shows;
                // any failure is rethrown as RuntimeException.
                if (!newVersion.isEmpty()) {
                    try {
                        new DownloadApkTask(this).execute("https://updates.example/LastVersion/Metering_NEW.apk");
                        downloadAPK(this);
                    } catch (Exception e) {
                        e.getMessage();
                        throw new RuntimeException(e);
                    }
                }

            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume so the button label reflects files that appeared while the activity
        // was in the background.
        currVersionTextView.setText(getResources().getString(R.string.current_version) + Settings.getVersionName(this));
        change_btn();
    }

    public void change_btn() {
        if (isApkAvailable()) {
            downloadButton.setText(R.string.install);
        } else {
            downloadButton.setText(R.string.download);
        }
    }

    /**
     * Both files must exist: the versioned name in public Downloads, e.g. Metering_NEW_X.apk for
     * newVersion X, and the fixed Metering_NEW.apk in the app's files directory.
     */
    boolean isApkAvailable() {
        File downloadedFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Metering_NEW_" + newVersion + ".apk"
        );

        File internalFile = new File(getFilesDir(), "Metering_NEW.apk");

        return downloadedFile.exists() && internalFile.exists();
    }

    public void downloadAPK(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse("https://updates.example/LastVersion/Metering_NEW.apk");

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("Download APK");
        request.setDescription("Downloading APK file...");
        // The saved name includes newVersion, so it matches the name isApkAvailable later checks.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Metering_NEW_" + newVersion + ".apk");

        // Запускаем загрузку
        downloadId = downloadManager.enqueue(request);

        // Следим за статусом загрузки
        trackProgress();
    }

    public void installApk(Context context) {
        File file = new File(context.getFilesDir(), "Metering_NEW.apk");


        if (file.exists()) {
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, "kz.norvelor.NewApp.activities.fileprovider", file);
            } else {
                apkUri = Uri.fromFile(file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; setFlags replaces all
            // flags, so the read grant must be added after it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.APK_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the button on the main thread, then polls DownloadManager for downloadId on a
     * separate thread until the download succeeds, fails or disappears.
     */
    private void trackProgress() {
        handler.post(() -> {
            // Отключаем кнопку
            downloadButton.setEnabled(false);
            change_btn();
        });
        new Thread(() -> {
            boolean downloading = true;
            while (downloading) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);

                if (cursor != null && cursor.moveToFirst()) {
                    int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    // Обновляем прогресс
                    if (bytesTotal > 0) {
                        // The 100L makes the product a long so it cannot overflow an int; e.g.
                        // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
                        int progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                        handler.post(() -> {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "%");
                        });
                    }

                    // Проверяем статус загрузки
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only these two end states stop the loop; pending, running and paused keep it
                    // polling, and the posted block re-enables the button and shows the matching
                    // message.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        handler.post(() -> {
                            downloadButton.setEnabled(true);
                            showMessage(getString(status == DownloadManager.STATUS_SUCCESSFUL ? R.string.APK_downloaded_download : R.string.Error_downloading_APK));
                            change_btn();
                        });

                        downloading = false;
                    }
                } else {
                    // the download was removed or cancelled
                    downloading = false;
                }
                // Each pass opens a new cursor, so it is closed on every pass of the loop.
                if (cursor != null) cursor.close();
            }
        }).start();
    }
}
