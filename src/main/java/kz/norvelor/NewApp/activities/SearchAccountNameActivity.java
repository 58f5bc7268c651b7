/*
 * Search screen by account name: a plain text keyboard, its own title and not-found text, and a
 * repository lookup by account name that feeds the shared search flow.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.entities.Meter;

public class SearchAccountNameActivity extends SearchActivity {
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout, so the text field can only be found after it.
        super.onCreate(savedInstanceState);
        EditText t = findViewById(R.id.search_text);
        t.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setSearchTitle(TextView title) {
        title.setText(getString(R.string.search_account_name));
    }

    @Override
    public void showSorryMessage(String value) {
        showMessage(String.format(getString(R.string.account_name_was_not_found), value));
    }

    @Override
    public List<Meter> getMeterList(String value) {
        // The typed text goes to the name lookup unchanged.
        return Settings.IMeterRepository.getMeterListByAccountName(value);
    }
}
