package kz.norvelor.NewApp.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast on the main thread, so it may be called from background threads too.
 */
public class ToastUtil {

    public static void showText(Context context, String text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

    public static void showText(final Context context, final String text, final int duration) {
        // Even on the main thread, the toast is posted and shows after the current work finishes.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
