/*
 * Server-side search screen built on the shared search layout. It hides the single-field panel and
 * shows a two-field panel for an account number and a factory number, plus a scrolling log that
 * addMessage fills newest first. The search button starts a SearchServerAccountAsyncTask tied to
 * this activity, and the route-check button opens a checkbox dialog over combinedArray. The two
 * fields and the arrays are static, so they are reachable without an instance. Closing the screen
 * resets the application's server-search values.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.utils.CheckboxDialogFragment;
import kz.norvelor.NewApp.async.SearchServerAccountAsyncTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.entities.Meter;

public class SearchServerAccountActivity extends SearchActivity {

    /**
     * Log view filled by addMessage, newest entry on top.
     */
    public TextView mLogTextView;

    private final Locale mLocal = new Locale("ru", "KZ");
    private final DateFormat mDateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, mLocal);
    /**
     * Set in onCreate to the views of the instance created most recently.
     */
    public static EditText edit1;
    public static EditText edit2;

    public static String[] meters;

    public static String[] agreements;
    /**
     * Read by the route-check button, which opens the checkbox dialog only when the array is not
     * empty.
     */
    public static String[] combinedArray; // Объединенный массив

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        edit1 = findViewById(R.id.search_text_1);
        // The digits-only setting gives a number keyboard; otherwise the text keyboard is put in
        // capital-letter mode.
        if (MyApplication.isSearchAgreementNumOnlyDigits()) {
            edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edit1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
        }

        edit2 = findViewById(R.id.search_text_2);
        if (MyApplication.isSearchFactoryNumOnlyDigits()) {
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edit2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
        }
        // The base class's single-field panel is hidden; searches start from search_button_2
        // instead.
        findViewById(R.id.search_1).setVisibility(View.GONE);
        findViewById(R.id.search_2).setVisibility(View.VISIBLE);
        mLogTextView = findViewById(R.id.search_send_log);
        mLogTextView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onResume() {
        super.onResume();
        final View bs = findViewById(R.id.search_button_2);
        bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Each click starts a new task with this activity and the string "1".
                SearchServerAccountAsyncTask asyncTask = new SearchServerAccountAsyncTask(SearchServerAccountActivity.this, "1");
                asyncTask.execute();
            }
        });
        final View imageButton = findViewById(R.id.btnIsRouteCheck);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (combinedArray.length > 0) {
                    // создаем диалог и передаем ему массив
                    CheckboxDialogFragment checkboxDialogFragment = new CheckboxDialogFragment(combinedArray, SearchServerAccountActivity.this);
                    checkboxDialogFragment.show(getSupportFragmentManager(), "CheckboxDialog");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The server search ends with its screen: later sends and route downloads are plain again.
        MyApplication.ServerSearchAccount = "";
        MyApplication.ServerSearchFactoryNumber = "";
        MyApplication.IsRouteCheck = "";
    }

    public void addMessage(String message) {
        String t = mLogTextView.getText().toString();
        // The new line goes above the older text, and a line break is added only when the log
        // already has text, so the log never ends with a trailing newline: an empty log becomes
        // "time: Found", and the next message becomes "time: Sent" followed by a line break and
        // "time: Found".
        String nt = mDateFormat.format(DateUtil.now()) + ": " + message + (t.isEmpty() ? "" : "\n");
        mLogTextView.setText(nt + t);
    }
    @Override
    protected void setSearchTitle(TextView title) {
        title.setText(getString(R.string.search));
    }

    /**
     * Both fields filled searches by both typed values; both empty returns null, which the shared
     * search cannot size.
     */
    public List<Meter> getMeterList(String value) {
        if (!edit1.getText().toString().isEmpty() && !edit2.getText().toString().isEmpty()) {
            return Settings.IMeterRepository.getMeterListByAccountId_and_FactoryNumber(edit1.getText().toString(), edit2.getText().toString());
        } else if (!edit1.getText().toString().isEmpty()) {
            // When only one field is filled, the lookup uses the value argument rather than that
            // field's text.
            return Settings.IMeterRepository.getMeterListByAccountId(value);
        } else if (!edit2.getText().toString().isEmpty()) {
            return Settings.IMeterRepository.getMeterListByMeterNum(value);
        }
        return null;
    }

    @Override
    protected void showSorryMessage(String value) {
        // Ignores the value and shows the generic no-data text.
        showMessage(getString(R.string.no_data));
    }
}
