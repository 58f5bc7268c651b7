/*
 * Reports whether an active network is connected or connecting, and returns false on any error.
 */
package kz.norvelor.NewApp.services.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class RequestHelper {
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so the exception is
            // caught and false is returned.
            return ni.isConnectedOrConnecting();
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
        }
        return false;
    }
}
