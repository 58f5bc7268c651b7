/*
 * Entry screen that takes a project code and hands it to StartAsyncTask, or goes straight to the
 * saved settings if a project URL is already stored. Wrong codes use up three attempts. After
 * that, LogPas disables input and runs a countdown. The remaining milliseconds are saved under
 * FREEZE, and onCreate restarts the lock from that value. Saved settings go through
 * loadSettingsAsync, which either starts LoadKpkSettingTask or calls next(). next() opens
 * AuthActivity or starts an MD5 check.
 */
package kz.norvelor.NewApp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.async.CheckMD5Task;
import kz.norvelor.NewApp.async.LoadKpkSettingTask;
import kz.norvelor.NewApp.async.StartAsyncTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.ToastUtil;
import kz.norvelor.NewApp.services.request.RequestHelper;

public class StartActivity extends AppCompatActivity {
    Button button;
    TextInputEditText editText;
    public static final int REQUEST_CODE = 0;
    /**
     * Starts at 3, so the third call to project_code_number_Error locks the screen; onFinish of a
     * lock sets it to 1, so after a lock one more error locks again.
     */
    private int number_Of_Remaining_Login_Attempts = 3;
    /**
     * longFREEZE is the last remaining lock time in ms written to FREEZE; timer_freeze is the
     * length of the next countdown, grows only inside LogPas, and is zeroed by loadSettingsAsync.
     */
    private long longFREEZE, timer_freeze;
    private ProgressDialog mProgress;

    /**
     * Looks the view up on first use and caches it, so LogPas and its timer callbacks can use it
     * whether or not onResume has run yet.
     */
    private Button getButton() {
        if (button == null) {
            button = findViewById(R.id.enter_project);
        }
        return button;
    }

    private TextInputEditText getEditText() {
        if (editText == null) {
            editText = findViewById(R.id.project_edittext);
        }
        return editText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // Set light theme
        // All permissions are asked for in a single request; the list is mutable so the
        // notification permission can be appended below.
        ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(
                "android.permission.CLEAR_APP_CACHE", "android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS",
                "android.permission.READ_PHONE_STATE", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.CALL_PHONE"
        ));

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add("android.permission.POST_NOTIFICATIONS");
        }
        ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_CODE);

        // Every settings read below goes through the static MyApplication.settings field, so it
        // must be assigned before the FREEZE and PROJECT_URL checks.
        MyApplication.settings = getSharedPreferences("metering.akteh.kz", 0);
        // A non-zero FREEZE means a lock was still counting down when the activity went away; e.g.
        // 3000 saved gives timer_freeze 3000, and LogPas adds 5000 for an 8000 ms countdown.
        if (MyApplication.settings.contains("FREEZE")) {
            longFREEZE = MyApplication.settings.getLong("FREEZE", 0);
            timer_freeze = longFREEZE;
            if (longFREEZE != 0) {
                LogPas();
            }
        }

        // Both branches end in loadSettingsAsync; the inner block only copies Is_Old_Version into
        // Settings first, which loadSettingsAsync uses to choose between LoadKpkSettingTask and
        // next().
        if (MyApplication.settings.contains("PROJECT_URL")) {
            if (MyApplication.settings.contains("Is_Old_Version")) {
                Settings.Is_Old_Version = MyApplication.settings.getBoolean("Is_Old_Version", false);
                if (Settings.Is_Old_Version) {
                    loadSettingsAsync();
                    return;
                }
            }
            loadSettingsAsync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; without a connection a tap only shows a
        // dialog.
        getButton().setOnClickListener(view -> {
            if (RequestHelper.isOnline(getApplicationContext())) {
                try {
                    // The code is saved as PROJECT_CODE before StartAsyncTask runs, and the field
                    // text is read again for the task; any exception is logged and shown as a
                    // toast instead of crashing.
                    MyApplication.getEditor().putString("PROJECT_CODE", project_code_number());
                    MyApplication.getEditor().apply();
                    new StartAsyncTask(this, project_code_number()).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NORVELOR", e.getMessage(), e);
                    ToastUtil.showText(this, e.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                MyApplication.newAlertDialog_Builder2Theme(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.no_Internet)
                        .setMessage(R.string.need_Internet)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
        // setOnClickListener makes the button clickable again: a lock (FREEZE) re-applied in onCreate keeps it locked
        getButton().setClickable(getEditText().isEnabled());
    }

    /**
     * Clears any login lock, both in the fields and in the saved FREEZE, and restores 3 attempts
     * before using the stored settings.
     */
    public void loadSettingsAsync() {
        timer_freeze = 0;
        longFREEZE = 0;
        number_Of_Remaining_Login_Attempts = 3;
        MyApplication.getEditor().putLong("FREEZE", longFREEZE);
        MyApplication.getEditor().apply();
        // SERVICE_API stays empty unless both PROJECT_CODE and PROJECT_URL are saved and
        // non-empty; with it empty neither branch below runs and the code screen stays open.
        Settings.SERVICE_API = "";

        if (MyApplication.settings.contains("PROJECT_CODE") &&
                !MyApplication.settings.getString("PROJECT_CODE", "").isEmpty() &&
                MyApplication.settings.contains("PROJECT_URL") &&
                !MyApplication.settings.getString("PROJECT_URL", "").isEmpty()) {

            Settings.SERVICE_API = MyApplication.settings.getString("PROJECT_URL", "");
        }

        if (!Settings.SERVICE_API.isEmpty() && !Settings.Is_Old_Version) {
            new LoadKpkSettingTask(this, MyApplication.settings.getString("PROJECT_CODE", ""))
                    .execute();
        } else if (!Settings.SERVICE_API.isEmpty() && Settings.Is_Old_Version) {
            next(); // Для старой версии настройки не загружаются
        }
    }

    /**
     * Continues only when a Prefix is saved; otherwise it just finishes the activity.
     */
    public void next() {
        if (!MyApplication.settings.getString("Prefix", "").isEmpty()) {
            MyApplication.defaultCurrentFactory();
            Settings.AppVersion = Settings.getVersionName(this);

            // When the MD5 check applies, CheckMD5Task gets the progress dialog and the method
            // returns before finish(), so this activity stays open for that task; otherwise
            // AuthActivity is opened and this one finishes.
            if (MyApplication.checkMobileMD5()) {
                mProgress = new ProgressDialog(this);
                mProgress.setMessage(getString(R.string.please_wait));
                new CheckMD5Task(this, mProgress).execute();
                return;
            }
            startActivity(new Intent(this, AuthActivity.class));
        }
        finish();
    }

    /**
     * Each failed code costs one attempt: with 3 attempts, the first and second errors show toasts
     * with 2 and 1 left, and the third locks.
     */
    public void project_code_number_Error() {
        number_Of_Remaining_Login_Attempts--;

        if (number_Of_Remaining_Login_Attempts == 0) {
            LogPas();
        } else {
            ToastUtil.showText(this, getString(R.string.try_counter) + " " + number_Of_Remaining_Login_Attempts, Toast.LENGTH_SHORT);
        }
    }

    public void LogPas() {
        TextView mTimer = findViewById(R.id.tv);
        getEditText().setEnabled(false);
        getButton().setText(R.string.block_but);
        getButton().setClickable(false);
        // 300000 / 60 is 5000 ms; because timer_freeze is not reset here, each lock lasts 5000 ms
        // longer than the one before, e.g. 5000 ms and then 10000 ms.
        timer_freeze += 300000 / 60; // +5 секунд к блокировке

        new CountDownTimer(timer_freeze, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimer.setText(getString(R.string.seconds_left) + " " + millisUntilFinished / 1000);
                // Saving the remaining time on every tick lets onCreate resume the lock if the app
                // is closed mid-countdown.
                longFREEZE = millisUntilFinished;
                MyApplication.getEditor().putLong("FREEZE", longFREEZE);
                MyApplication.getEditor().apply();
            }

            public void onFinish() {
                mTimer.setText(null);
                MyApplication.getEditor().putLong("FREEZE", 0);
                MyApplication.getEditor().apply();
                // After a lock only one attempt is given, so the next wrong code locks again at
                // once.
                number_Of_Remaining_Login_Attempts = 1;
                getButton().setText(R.string.enter);
                getButton().setClickable(true);
                getEditText().setEnabled(true);
            }
        }.start();
    }

    private String project_code_number() {
        return getEditText().getText().toString();
    }
}
