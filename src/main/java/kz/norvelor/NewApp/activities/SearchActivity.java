/*
 * Base of the search screens: it sets up the shared layout, wires the search button and turns a
 * typed value into a clickable list of meters, while subclasses supply the title, the lookup and
 * the not-found message. Picking a result resolves its zone, house and flat from the account id,
 * stores them with the meter as the application's current selection, and opens the checks editor.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.adapters.MeterAdapter;
import kz.norvelor.NewApp.activities.adapters.ObjectAdapterOnItemClickListener;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.db.HouseRepository;
import kz.norvelor.NewApp.db.ZoneRepository;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.Zone;

abstract public class SearchActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Each new search screen clears the bad-check flag; only picking a result sets it again.
        MyApplication.setBadChecks(false);
        TextView title = findViewById(R.id.search_title);
        setSearchTitle(title);
    }

    /**
     * The click listener is set again each time the screen resumes and reads the text field at
     * click time.
     */
    protected void onResume() {
        super.onResume();
        final View b = findViewById(R.id.search_button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText t = findViewById(R.id.search_text);
                search(t.getText().toString());
            }
        });
    }

    public void search(final String value) {
        final List<Meter> meterList = getMeterList(value);
        RecyclerView listView = findViewById(R.id.meter_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setClickable(true);
        // The message is only an addition: an empty adapter is still installed below, so earlier
        // results are cleared from the list.
        if (meterList.size() == 0) {
            showSorryMessage(value);
        }
        final MeterAdapter meterAdapter = new MeterAdapter(getApplicationContext(), meterList);
        meterAdapter.setMetersAdapterOnItemClickListener(new ObjectAdapterOnItemClickListener() {
            @Override
            public void onItemClick(int listViewItemPosition) {
                // The position is stored before the lookups, so it is recorded even when a later
                // step fails.
                MyApplication.MeterListPosition = listViewItemPosition;
                try {
                    Meter m = meterAdapter.getItem(listViewItemPosition);
                    String accId = m.getAccountId();
                    // Only a value that parses to 1 turns the flag on; a value that is not a
                    // number throws and is reported by the catch below.
                    MyApplication.setBadChecks(Integer.parseInt(m.getIs_Bad_Check()) == 1);
                    // The order matters: the house lookup needs the zone and the flat lookup needs
                    // the house.
                    Zone z = ZoneRepository.getZone(accId);
                    MyApplication.setCurrentZone(z);
                    House h = HouseRepository.getHouse(z, accId);
                    MyApplication.setCurrentHouse(h);
                    MyApplication.setCurrentFlat(FlatRepository.getFlat(h, accId));
                    MyApplication.setCurrentMeter(m);
                    Intent intent = new Intent(SearchActivity.this, ChecksEditActivity.class);
                    startActivity(intent);
                    // Finishing removes the search screen, so going back from the editor does not
                    // return here.
                    finish();
                } catch (Exception e) {
                    // Any failure in the chain is logged and shown, and the screen stays open;
                    // selections already stored before the failure remain set.
                    Log.e("NORVELOR", e.getMessage(), e);
                    showMessage(e.getMessage());
                }
            }
        });
        listView.setAdapter(meterAdapter);
        hideKeyboard();
    }

    protected abstract void setSearchTitle(TextView title);

    public abstract List<Meter> getMeterList(String value);

    protected abstract void showSorryMessage(String value);
}
