/*
 * Runs as a WorkManager background job that fetches a plain-text number from an update server and
 * returns it as output data. check_update_app reads the whole response body and parses it as an
 * int. doWork combines that number with the VERSION_CODE stored in
 * MyApplication.jsonObjectShadPref. Any exception, including one from an empty or non-numeric
 * response, ends in Result.failure().
 */
package kz.norvelor.NewApp.async;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kz.norvelor.NewApp.core.MyApplication;

public class CheckUpdateWorker extends Worker {

    public CheckUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            int newVersion = check_update_app();
            // "commit" holds the result of a second request. newVersion joins the stored code and
            // the fetched number with a dot, so VERSION_CODE 12 and a response of 5 give 12.5.
            return Result.success(new Data.Builder().putInt("commit", check_update_app())
                    .putDouble("newVersion", Double.parseDouble(MyApplication.jsonObjectShadPref.getInt("VERSION_CODE") + "." + newVersion))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            // Failure carries no output data, so observers of the work get neither "commit" nor
            // "newVersion".
            return Result.failure();
        }
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            // From API 28 the long version code is used, and the int cast keeps only its low 32
            // bits.
            if (Build.VERSION.SDK_INT >= 28)
                return (int) info.getLongVersionCode();
            else
                return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns -1 only when the package lookup throws NameNotFoundException.
        return -1;
    }

    private int check_update_app() {
        // Stays empty when the status is not 200 or the request throws, so the final parse throws
        // NumberFormatException and doWork reports failure.
        StringBuilder responseStringBuilder = new StringBuilder();
        try {
            URL url = new URL("https://apk-updates.example/LastVersion/Metering_NEW.txt");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000); // Установка таймаута подключения
            urlConnection.setReadTimeout(5000); // Установка таймаута чтения

            int responseCode = urlConnection.getResponseCode(); // Получение кода ответа
            if (responseCode == HttpURLConnection.HTTP_OK) { // Проверка, успешно ли получен ответ
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;

                // Lines are joined without separators, so a body of "1" and "2" parses as 12.
                while ((inputLine = in.readLine()) != null) {
                    responseStringBuilder.append(inputLine);
                }
                in.close();
            } else {
                // Обработка ошибки
                System.out.println("Ошибка: код ответа " + responseCode);
            }

            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.parseInt(responseStringBuilder.toString().trim());
    }
}
