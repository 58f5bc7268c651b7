/*
 * Login screen that sends a controller id to AuthAsyncTask. The id is either typed in or, after a
 * biometric or device-credential prompt, read from the saved "ControllerId". onCreate builds the
 * prompt only when biometrics are enabled and an id has been saved. onResume wires up the buttons.
 * Two hidden gestures are also wired there. A long press on the version or provider text resets
 * the saved project. Repeated taps on the "please auth" text open a file picker, whose result
 * replaces the local database file.
 */
package kz.norvelor.NewApp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.Executor;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.async.AuthAsyncTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;

public class AuthActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only this picker's
     * result triggers a database replacement.
     */
    private static final int PICK_DB_FILE_REQUEST_CODE = 1001; // Код для запроса файла

    private TextInputEditText mControllerIdEditText;
    private TextView mProviderText;
    private TextView mVersion;
    public ImageView btn_fppin;
    private ImageView mAuth_button;

    private TextView tvMessage;

    /**
     * Counts taps on the "please auth" text. It is reset in onCreate and onResume, so the taps
     * must all happen in one visit to the screen.
     */
    int pressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);

        mControllerIdEditText = findViewById(R.id.controller_id);
        mProviderText = findViewById(R.id.provider_text);
        mVersion = findViewById(R.id.version);
        btn_fppin = findViewById(R.id.btn_fppin);
        mAuth_button = findViewById(R.id.auth_button);
        tvMessage = findViewById(R.id.tx_info);

        pressCount = 0;

        // -1 is the "no saved id" value also written by drop_project. The prompt is shown
        // immediately, so a returning user can sign in without typing.
        if (MyApplication.getUseBiometria() && MyApplication.settings.getInt("ControllerId", -1) != -1) {
            btn_fppin.setVisibility(View.VISIBLE);
            UseBiometria();
            BiometricPrompt.PromptInfo.Builder promptInfo = dialogMetric();
            // Allows the device PIN, pattern or password as an alternative to biometrics.
            promptInfo.setDeviceCredentialAllowed(true);
            biometricPrompt.authenticate(promptInfo.build());
        }
    }

    BiometricPrompt biometricPrompt;
    /**
     * Builds the prompt and its callbacks on the main executor, so showMessage and the task launch
     * run on the UI thread. It must run before biometricPrompt.authenticate is called.
     */
    void UseBiometria(){
        checkBioMetricSupported();
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                showMessage(AuthActivity.this.getString(R.string.authentication_error) + " " + errString);
            }
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // On success the saved controller id is used in place of the typed field.
                new AuthAsyncTask(AuthActivity.this,
                    MyApplication.settings.getInt("ControllerId", -1)).execute();
            }
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                showMessage(AuthActivity.this.getString(R.string.authentication_error));
            }
        };

        biometricPrompt = new BiometricPrompt(AuthActivity.this,executor, biometricCallback );
    }

    void checkBioMetricSupported(){
        String message=getString(R.string.unknown_cause);
        // Only writes the support status into tvMessage. Any result other than the four listed
        // cases keeps the unknown_cause text.
        switch (BiometricManager.from(this).canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                    message=getString(R.string.BIOMETRIC_SUCCESS);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                message=getString(R.string.BIOMETRIC_ERROR_NO_HARDWARE);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                message=getString(R.string.BIOMETRIC_ERROR_HW_UNAVAILABLE);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                message=getString(R.string.BIOMETRIC_ERROR_NONE_ENROLLED);
                break;
        }
        tvMessage.setText(message);
    }
    BiometricPrompt.PromptInfo.Builder dialogMetric() {
        BiometricPrompt.PromptInfo.Builder dialog = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_login));
        return dialog;
    }

    /**
     * On confirmation, the project code, URL, prefix and old-version flag are cleared and
     * biometrics are turned off. ControllerId is set to -1, so the next start shows no biometric
     * prompt. The app then returns to MainActivity and finishes this screen.
     */
    void drop_project() {
        Drawable icon = ContextCompat.getDrawable(this, android.R.drawable.ic_dialog_alert);
        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN); // Окрашиваем иконку в красный цвет
        MyApplication.newAlertDialog_Builder2Theme(this).setIcon(icon).setTitle(R.string.attention).setMessage(R.string.reset_project).setPositiveButton(R.string.ok, (dialog1, which) -> {
                MyApplication.settings = getSharedPreferences("metering.akteh.kz", Context.MODE_PRIVATE);
                MyApplication.getEditor().putString("PROJECT_CODE", null);
                MyApplication.getEditor().putString("PROJECT_URL", null);
                MyApplication.getEditor().putString("Prefix", null);
                MyApplication.getEditor().putString("Is_Old_Version", null);
                Settings.Is_Old_Version = false;
                MyApplication.setUseBiometria(false);
                MyApplication.getEditor().putInt("ControllerId", -1);
                // The puts above only take effect when apply() is called.
                MyApplication.getEditor().apply();
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }).setNegativeButton(R.string.cancel, ((dialog, which) -> dialog.dismiss())).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pressCount = 0;
        ((TextView)findViewById(R.id.please_authBTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressCount++;
                // The picker opens on the sixth tap: after five taps pressCount is 5 and the test
                // fails, and the sixth makes it 6 > 5. The counter then resets for the next round.
                if (pressCount > 5) {
                    pressCount = 0;
                    openFilePicker(); // Скрытый выбор файла базы данных после нескольких нажатий
                }
            }
        });

        // Reuses the biometricPrompt built in UseBiometria and shows it again with the same
        // options as in onCreate.
        btn_fppin.setOnClickListener((view)-> {
            BiometricPrompt.PromptInfo.Builder promptInfo = dialogMetric();
            promptInfo.setDeviceCredentialAllowed(true);
            biometricPrompt.authenticate(promptInfo.build());
        });
        mVersion.setText(getString(R.string.version)+ ": "+ Settings.getVersionName(this));
        mVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                drop_project();
                // Returning false reports the long press as unhandled to the view.
                return false;
            }
        });
        mProviderText.setText(Settings.ProviderLabels);
        mProviderText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                drop_project();
                return false;
            }
        });
        mAuth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int controllerId = 0;
                // Empty or non-numeric input throws, and the exception is swallowed, leaving 0.
                // Zero is then rejected, so "abc", "" and "0" all return without starting
                // authentication.
                try {controllerId = Integer.parseInt(mControllerIdEditText.getText().toString());} catch (Exception e) {}
                if (controllerId == 0)
                    return;
                hideKeyboard();
                new AuthAsyncTask(AuthActivity.this, controllerId).execute();
            }
        });
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_DB_FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result other than RESULT_OK or null data, so nothing changes.
        if (requestCode == PICK_DB_FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            replaceDatabaseFromUri(uri);
        }
    }

    @Override
    public void onBackPressed() { // Метод для завершения приложения при нажатии кнопки назад
        MyApplication.IsExitingApp=true;
        this.finishAffinity();
        this.finish();
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * The database is closed and the old file set aside before copying. If the copy fails partway,
     * the old file is put back and the database is reopened.
     */
    private void replaceDatabaseFromUri(Uri uri) {
        File dbDestFile = new File(Settings.DATABASE_PATH);
        // The ".old" copy is kept until the new file is fully written, so it can be renamed back
        // if the copy throws.
        File dbOldFile = new File(Settings.DATABASE_PATH + ".old");
        try {
            // Закрываем текущее соединение с базой данных
            RepositoryHelper.close();

            // Удаляем файл, если он существует
            if (dbDestFile.exists()) {
                if (!dbDestFile.renameTo(dbOldFile)) {
                    showMessage(getString(R.string.failed_delete_old_base));
                    return;
                }
            }

            // Копируем данные из Uri (файл из SD-карты или другого источника)
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 OutputStream outputStream = new FileOutputStream(dbDestFile)) {

                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // read bytes actually filled, so the last partial buffer is not padded.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                // The backup is deleted only after every byte has been written and flushed.
                dbOldFile.delete();

                // Успешно заменили базу данных
                showMessage(getString(R.string.database_successfully_replaced));
                // Снова открываем соединение с новой базой данных
                RepositoryHelper.changeInstance();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file before the backup is renamed back, because renameTo
            // cannot overwrite an existing file reliably.
            dbDestFile.delete();
            dbOldFile.renameTo(dbDestFile);
            RepositoryHelper.changeInstance();
            showMessage(Objects.requireNonNull(e.getMessage()));
        }
    }
}
