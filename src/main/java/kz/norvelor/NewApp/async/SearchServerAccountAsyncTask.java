/*
 * Fetches the current controller from the server and extracts agreement and meter pairs from its
 * search message. The pairs are published as static arrays on SearchServerAccountActivity. When
 * the route-check flag is "0", the task also refreshes the local database structure and tasks. The
 * constructor stores the flag in MyApplication. onPreExecute clears the log and, for flag "1",
 * copies both search fields there. onPostExecute shows the pair count with the message, toggles
 * the route-check button, and searches by the first field if filled, else the second.
 */
package kz.norvelor.NewApp.async;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.SearchServerAccountActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Controller;
import kz.norvelor.NewApp.services.DataExchangeService;

public class SearchServerAccountAsyncTask extends AsyncTask<Void, Void, Void> {
    SearchServerAccountActivity _context;
    int length;

    public SearchServerAccountAsyncTask(SearchServerAccountActivity context, String isRouteCheck) {
        super();
        _context = context;
        // The flag lives in a shared static, so it affects every other reader of
        // MyApplication.IsRouteCheck, not only this task.
        MyApplication.IsRouteCheck = isRouteCheck;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _context.mLogTextView.setText("");

        if (MyApplication.IsRouteCheck == "1") {
            MyApplication.ServerSearchAccount = SearchServerAccountActivity.edit1.getText().toString();
            MyApplication.ServerSearchFactoryNumber = SearchServerAccountActivity.edit2.getText().toString();

        }
        _context.addMessage(_context.getString(R.string.please_wait));
    }

    @Override
    protected Void doInBackground(Void[] params) {
        try {
            Controller ctrl = Settings.IRemoteService.getControllerFromServer(MyApplication.getCurrentController().getControllerId());

            // The stored message is replaced and then cleared on the returned controller only in
            // this case; otherwise the message already held in MyApplication is parsed again.
            if (MyApplication.IsRouteCheck == "1" || !"".equals(MyApplication.ServerSearchAccount)) {

                MyApplication.ServerSearchAccountMessage = ctrl.getSearchAgreementMessage();
                ctrl.setSearchAgreementMessage("");
            }

            // Each match captures two quoted values, the agreement then the meter; the lazy
            // quantifier ends each group at its first closing quote.
            Pattern r = Pattern.compile("Вне маршрута Дог\\.№\"(.+?)\", ПУ \"(.+?)\"!");

            Matcher m = r.matcher(MyApplication.ServerSearchAccountMessage);
            List<String> agreements = new ArrayList<>();
            List<String> meters = new ArrayList<>();
            while (m.find()) {
                String agreement = m.group(1);
                String meter = m.group(2);
                agreements.add(agreement);
                meters.add(meter);
            }
            SearchServerAccountActivity.agreements = agreements.toArray(new String[0]);
            SearchServerAccountActivity.meters = meters.toArray(new String[0]);

            // Both lists grow by one per match, so two matches give length 2 and two combined
            // entries, each with the agreement and meter on separate lines.
            length = Math.min(SearchServerAccountActivity.agreements.length, SearchServerAccountActivity.meters.length);
            SearchServerAccountActivity.combinedArray = new String[length];

            for (int i = 0; i < length; i++) {

                SearchServerAccountActivity.combinedArray[i] = "Дог.№\"" + SearchServerAccountActivity.agreements[i] + "\",\n" + "ПУ \"" + SearchServerAccountActivity.meters[i] + "\"";

            }
            if (MyApplication.IsRouteCheck == "0") {

                SQLiteDatabase db = RepositoryHelper.getDatabase();

                // The structure update commits in its own transaction before the insert helper is
                // initialised; a transaction still open after updateTasks is then committed.
                try {
                    db.beginTransaction();
                    DataExchangeService.updateDatabaseStructure();
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    Settings.ITaskRepository.getTaskInsertHelper().init(db);
                    DataExchangeService.updateTasks(db);
                    if (db.inTransaction()) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                } catch (Exception ex) {
                    Log.e("NORVELOR", ex.toString());
                    _context.showMessage(ex.toString());
                } finally {
                    // A transaction left open by an exception is ended without being marked
                    // successful, so SQLite rolls back its changes.
                    if (db.inTransaction())
                        db.endTransaction();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void data) {
        super.onPostExecute(data);
        // length stays 0 if parsing never ran, so only the message is shown and the button is
        // hidden; three matches instead show a total of 3 and reveal the button.
        if (length != -1 && length > 0) {
            _context.addMessage(_context.getString(R.string.total) + ": " + length + "\n" + MyApplication.ServerSearchAccountMessage);
            _context.findViewById(R.id.btnIsRouteCheck).setVisibility(View.VISIBLE);
        } else {
            _context.addMessage(MyApplication.ServerSearchAccountMessage);
            _context.findViewById(R.id.btnIsRouteCheck).setVisibility(View.GONE);
        }

        // Both filled or only the first filled searches by the first field; only the second filled
        // searches by it; both empty runs no search.
        if (!SearchServerAccountActivity.edit1.getText().toString().isEmpty() && !SearchServerAccountActivity.edit2.getText().toString().isEmpty())
            _context.search(SearchServerAccountActivity.edit1.getText().toString());
        else if (!SearchServerAccountActivity.edit1.getText().toString().isEmpty())
            _context.search(SearchServerAccountActivity.edit1.getText().toString());
        else if (!SearchServerAccountActivity.edit2.getText().toString().isEmpty())
            _context.search(SearchServerAccountActivity.edit2.getText().toString());
    }
}
