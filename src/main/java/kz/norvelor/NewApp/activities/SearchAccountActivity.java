/*
 * Account-number search screen that sets the shared search layout's keyboard, title and not-found
 * text, and looks meters up by account id; the keyboard is a phone pad when the application
 * setting says account numbers are digits only, otherwise free text.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.entities.Meter;

public class SearchAccountActivity extends SearchActivity {
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first because it sets the layout that holds search_text.
        super.onCreate(savedInstanceState);
        EditText t = findViewById(R.id.search_text);
        if (MyApplication.isSearchAgreementNumOnlyDigits()) {
            t.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            t.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setSearchTitle(TextView title) {
        title.setText(getString(R.string.search_agreement));
    }

    @Override
    public void showSorryMessage(String value) {
        // The typed value fills the placeholder in the not-found string.
        showMessage(String.format(getString(R.string.account_id_was_not_found), value));
    }

    @Override
    public List<Meter> getMeterList(String value) {
        return Settings.IMeterRepository.getMeterListByAccountId(value);
    }
}
