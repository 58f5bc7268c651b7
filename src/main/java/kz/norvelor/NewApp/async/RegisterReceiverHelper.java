/*
 * Static helper that passes the receiver, filter and flags to the activity's flags-taking
 * registerReceiver overload (API 26+) and returns that call's sticky Intent or null.
 */
package kz.norvelor.NewApp.async;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import kz.norvelor.NewApp.activities.ChecksEditActivity;

public final class RegisterReceiverHelper {

    public static Intent registerReceiver(ChecksEditActivity checksEditActivity, BroadcastReceiver broadcastReceiverCheckFile, IntentFilter intentFilter, int flags) {
        return checksEditActivity.registerReceiver(broadcastReceiverCheckFile, intentFilter, flags);
    }
}
