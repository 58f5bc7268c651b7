/*
 * Upload screen: its button clears the log and starts a SendDataAsyncTask with this activity, and
 * two public methods write messages either to the on-screen log, newest first, or to a modal
 * progress dialog.
 */
package kz.norvelor.NewApp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.async.SendDataAsyncTask;
import kz.norvelor.NewApp.core.utils.DateUtil;

public class SendDataActivity extends BaseActivity {
    public TextView mLogTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_data_activity);
        mLogTextView = findViewById(R.id.send_log);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final View bs = findViewById(R.id.send_data_button);
        bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The log is cleared before each send, so it only shows the current run.
                mLogTextView.setText("");
                SendDataAsyncTask asyncTask = new SendDataAsyncTask(SendDataActivity.this, false);
                asyncTask.execute();
            }
        });
    }

    private final Locale mLocal = new Locale("ru", "KZ");
    private final DateFormat mDateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, mLocal);

    public void addMessageConsole(String message) {
        String t = (String) mLogTextView.getText();
        // Every entry ends with a line break and goes above the older text, so the newest entry is
        // on top.
        String nt = mDateFormat.format(DateUtil.now()) + ": " + message + "\n";
        mLogTextView.setText(nt + t);
    }

    public void addMessageDialog(String message) {
        // The dialog is created once and reused; each call replaces its message and shows it
        // again, and the user cannot cancel it.
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setCancelable(false);
        _dialog.setMessage(message);
        _dialog.show();
    }
}
