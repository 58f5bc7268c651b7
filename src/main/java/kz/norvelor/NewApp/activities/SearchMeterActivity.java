/*
 * Search screen by meter factory number. The keyboard follows an application setting; in free-text
 * mode a filter rejects any inserted text that contains a character other than a letter or digit.
 * When the screen is opened with extras, it fills the field from "FACTORY_NUMBER" and runs the
 * search at once.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.entities.Meter;

public class SearchMeterActivity extends SearchActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText t = findViewById(R.id.search_text);
        // Either branch below overwrites this input type.
        t.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (MyApplication.isSearchFactoryNumOnlyDigits()) {
            t.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            t.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only letters and digits are accepted
            t.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // One bad character rejects the whole insertion by returning an empty string,
                    // while null keeps it as typed: pasting "AB-12" inserts nothing, and "AB12" is
                    // accepted.
                    for (int k = start; k < end; k++) {
                        if (!Character.isLetterOrDigit(source.charAt(k))) {
                            return "";
                        }
                    }
                    return null;
                }
            }
            });
        }
        Bundle extras = getIntent().getExtras();
        // With any extras present the search starts immediately; it uses whatever string
        // "FACTORY_NUMBER" holds.
        if (extras != null) {
            String meter_num = extras.getString("FACTORY_NUMBER");
            t.setText(meter_num);
            search(meter_num);
        }
    }

    protected void setSearchTitle(TextView title) {
        title.setText(getString(R.string.search_factory_number));
    }

    public List<Meter> getMeterList(String value) {
        return Settings.IMeterRepository.getMeterListByMeterNum(value);
    }

    @Override
    protected void showSorryMessage(String value) {
        showMessage(String.format(getString(R.string.meter_number_was_not_found), value));
    }
}
