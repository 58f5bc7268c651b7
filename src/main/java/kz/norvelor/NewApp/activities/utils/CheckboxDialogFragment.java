/*
 * Shows a multi-choice list of the given strings. The download button joins the agreement and
 * meter of each ticked row into one string, stores it in MyApplication.ServerSearchAccount, then
 * starts SearchServerAccountAsyncTask for the hosting activity. Tick state lives in checkedItems
 * and is updated on each toggle. Row indexes are also used on SearchServerAccountActivity's static
 * agreements and meters arrays, so those arrays must line up with the displayed strings.
 */
package kz.norvelor.NewApp.activities.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.SearchServerAccountActivity;
import kz.norvelor.NewApp.async.SearchServerAccountAsyncTask;
import kz.norvelor.NewApp.core.MyApplication;

public class CheckboxDialogFragment extends DialogFragment {
    private SearchServerAccountActivity activity;
    private String[] combinedArray;
    private boolean[] checkedItems;

    public CheckboxDialogFragment(String[] combinedArray,  SearchServerAccountActivity activity) {
        this.activity = activity;
        this.combinedArray = combinedArray;
        // One flag per displayed string, all false, so the dialog opens with nothing ticked.
        this.checkedItems = new boolean[combinedArray.length];
    }

    /** Used when the system recreates the open dialog: it lists the last server search's accounts. */
    public CheckboxDialogFragment() {
        // When the static array is null, an empty array gives a dialog with no rows and an empty
        // checkedItems. The activity field stays null here, and the download handler uses
        // getActivity() instead.
        this(SearchServerAccountActivity.combinedArray != null ? SearchServerAccountActivity.combinedArray : new String[0], null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.select)
            .setMultiChoiceItems(combinedArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Обновляем состояние чекбокса при выборе или снятии галочки
                    checkedItems[which] = isChecked;
                }
            })
            .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Обрабатываем нажатие кнопки загрузки

                    String ServerSearchAccount = "";
                    // With rows 0 and 2 ticked, the result is agreements[0] + "|,|" + meters[0] +
                    // "|;|" + agreements[2] + "|,|" + meters[2] + "|;|". With nothing ticked, an
                    // empty string is stored.
                    for (int i = 0; i <checkedItems.length; i++) {
                        if(checkedItems[i]){
                            ServerSearchAccount = ServerSearchAccount + SearchServerAccountActivity.agreements[i] + "|,|" + SearchServerAccountActivity.meters[i] + "|;|";
                        }
                    }
                    MyApplication.ServerSearchAccount = ServerSearchAccount;
                    // The cast requires the host to be a SearchServerAccountActivity, otherwise it
                    // throws ClassCastException.
                    SearchServerAccountAsyncTask task = new SearchServerAccountAsyncTask((SearchServerAccountActivity) getActivity(), "0");
                    task.execute();

                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Отмена: диалог просто закрывается
                }
            });

        return builder.create();
    }
}
