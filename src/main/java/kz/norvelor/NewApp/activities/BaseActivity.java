/*
 * Common base for the app's screens. Before the platform onCreate runs, it applies the saved
 * dark-mode flag and the saved language, so subclasses inflate layouts with them. It also provides
 * keyboard hiding, toast and alert helpers, and a ru/kk language toggle stored under
 * "LanguageCode". onRestart rebuilds the activity unless the app is exiting, so a screen that is
 * returned to picks up settings changed elsewhere.
 */
package kz.norvelor.NewApp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private String currentLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches set the mode explicitly, so switching the flag off also undoes an earlier
        // MODE_NIGHT_YES.
        if (MyApplication.getDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Установка языка из сохраненных настроек
        if (MyApplication.settings.contains("LanguageCode")) {
            // Without a saved code the device language stays in effect. The "ru" default is only
            // used if the key vanishes between contains and getString.
            setLocale(MyApplication.settings.getString("LanguageCode", "ru"));
        }
        // This records the language in effect after the saved one is applied. toggleLanguage
        // compares against this value.
        currentLocale = String.valueOf(Locale.getDefault().getLanguage());
        // Called after the theme and locale are set, so the activity's creation and the subclass's
        // setContentView already use them.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Recreating reruns onCreate, which reapplies the theme and locale. IsExitingApp is set by
        // AuthActivity.onBackPressed, so a screen being torn down for exit is not rebuilt.
        if (!MyApplication.IsExitingApp) recreate(); // Cоздание заново при возврате в активити
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onActivityLoaded() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("NORVELOR", "onDestroy: "+getClass().getSimpleName());
    }

    public ProgressDialog _dialog;


    public void toggleLanguage() {
        // Any language other than "kk", including a device default such as "en", toggles to "kk".
        // Only the resources are updated here, so views already on screen keep their text until
        // the activity is recreated.
        if (currentLocale.equals("kk")) {
            MyApplication.getEditor().putString("LanguageCode", "ru");
            MyApplication.getEditor().apply();
            setLocale("ru");
        } else {
            MyApplication.getEditor().putString("LanguageCode", "kk");
            MyApplication.getEditor().apply();
            setLocale("kk");
        }
    }

    private void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);

        // Changes the default Locale and this activity's resources together, so string lookups
        // made afterwards return the new language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public void showMessage(String message, int duration) {
        ToastUtil.showText(getApplicationContext(), message, duration);
    }
    public void showMessage(String message) {
        int duration = Toast.LENGTH_SHORT;
        // Messages longer than 10 characters stay on screen longer. An 11-character message gets
        // LENGTH_LONG, while a 10-character one gets LENGTH_SHORT.
        if (message.length() > 10) {
            duration = Toast.LENGTH_LONG;
        }
        showMessage(message, duration);
    }

    public void alert(String msg, String title) {
        MyApplication.newAlertDialog_Builder2Theme(this).setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title).setMessage(msg)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
}
