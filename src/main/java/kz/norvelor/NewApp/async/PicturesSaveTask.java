/*
 * Writes one photo to the pending task rows of every meter listed on a MeterListActivity. For each
 * meter it looks up a Tasks row by the id of its first check info, its agreement number and its
 * factory number, requiring check_value to be NULL. It then upserts the image for that row's first
 * column. OVERWRITE stores the same commented image for each match, while ADD merges the new
 * picture once and spreads the result. The photo file is deleted afterwards, and only failures are
 * reported. No dialog is shown here; the passed one is dismissed only on cancellation.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.PhotoConfirmActivity;
import kz.norvelor.NewApp.core.utils.BitmapUtil;
import kz.norvelor.NewApp.core.utils.FileUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.services.photocheck.PhotoCheckService;

public class PicturesSaveTask extends AsyncTask<Void, Void, Integer> {
    MeterListActivity _activity;
    ProgressDialog _dialog;
    int _resultCode;
    String _photoPath;

    public PicturesSaveTask(MeterListActivity _activity, ProgressDialog _dialog, int resultCode, String _photoPath) {
        this._activity = _activity;
        this._dialog = _dialog;
        this._resultCode = resultCode;
        this._photoPath = _photoPath;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (_dialog != null) {
            _dialog.dismiss();
        }
    }

    @Override
    protected Integer doInBackground(Void[] inputData) {
        Integer result = 0;
        // Holds the first column of the matched Tasks row, not the check id used as a query
        // argument.
        int taskId = 0;

        if (_resultCode == PhotoConfirmActivity.Params.OVERWRITE) {
            byte[] bytePhoto = PhotoCheckService.addPhotoComment(BitmapUtil.bitmapToByteArray(BitmapUtil.shrinkBitmap(_photoPath)), false, _activity);
            try {
                // Each meter needs at least one check info entry because get(0) is read for the
                // query.
                for (int i = 0; i < _activity.meterList.size(); i++) {
                    // Only rows whose check_value is still NULL match, so meters already read are
                    // skipped; when several rows match, moveToFirst takes the first.
                    Cursor cur = RepositoryHelper.executeCursor("SELECT " + "*" + " FROM Tasks WHERE Task_ID=?" + " AND agreement_num=?" + " AND factory_number=?" + " AND check_value is NULL", new String[]{String.valueOf(_activity.meterList.get(i).getCheckInfoList().get(0).getId()), String.valueOf(_activity.meterList.get(i).getAgreementNum()), _activity.meterList.get(i).getFactoryNumber()});
                    if (cur.moveToFirst()) {
                        taskId = cur.getInt(0);
                        Settings.IPhotoCheckDbService.upsertPhotoImage(taskId, bytePhoto);
                    }
                    cur.close();
                }
            } catch (Exception inner) {
                // In OVERWRITE mode one failure ends the loop, so later meters get no photo and
                // the result becomes 1.
                Log.e("NORVELOR", inner.toString());
                result = 1;
            }
        }
        if (_resultCode == PhotoConfirmActivity.Params.ADD) {
            Bitmap mbitmap = BitmapUtil.shrinkBitmap(_photoPath);
            for (int i = 0; i < _activity.meterList.size(); i++) {
                Cursor cur = RepositoryHelper.executeCursor("SELECT " + "*" + " FROM Tasks WHERE Task_ID=?" + " AND agreement_num=?" + " AND factory_number=?" + " AND check_value is NULL", new String[]{String.valueOf(_activity.meterList.get(i).getCheckInfoList().get(0).getId()), String.valueOf(_activity.meterList.get(i).getAgreementNum()), _activity.meterList.get(i).getFactoryNumber()});
                if (cur.moveToFirst()) {
                    taskId = cur.getInt(0);
                    Bitmap savedBitmap = Settings.IPhotoCheckDbService.getPhoto(taskId);
                    // The merge uses the stored image of the first meter that has a matching row.
                    // With meters A, B and C where B matches first, B's saved image merged with
                    // the new photo is written to every matching row among A, B and C.
                    byte[] bytePhoto = BitmapUtil.bitmapToByteArray(savedBitmap != null ? BitmapUtil.mergeBitmaps(savedBitmap, mbitmap) : mbitmap);
                    System.gc();
                    byte[] bytePhotoCom = PhotoCheckService.addPhotoComment(bytePhoto, false, _activity);
                    // the outer index is reused, so the outer loop ends after this pass over all meters
                    i = 0;
                    try {
                        for (; i < _activity.meterList.size(); i++) {
                            // The previous cursor is closed before the next one is opened; the last
                            // is closed below.
                            cur.close();
                            cur = RepositoryHelper.executeCursor("SELECT " + "*" + " FROM Tasks WHERE Task_ID=?" + " AND  agreement_num=?" + " AND factory_number=?" + " AND check_value is NULL", new String[]{String.valueOf(_activity.meterList.get(i).getCheckInfoList().get(0).getId()), String.valueOf(_activity.meterList.get(i).getAgreementNum()), _activity.meterList.get(i).getFactoryNumber()});
                            if (cur.moveToFirst()) {
                                taskId = cur.getInt(0);
                                Settings.IPhotoCheckDbService.upsertPhotoImage(taskId, bytePhotoCom);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("NORVELOR", ex.toString());
                        result = 1;
                    }
                }
                // Closes whichever cursor is current: the outer one when no row matched, or the
                // last one opened by the inner loop.
                cur.close();
            }
        }
        // The photo file is deleted regardless of the result.
        FileUtil.delete(_photoPath);
        return result;
    }

    @Override
    protected void onPostExecute(Integer data) {
        super.onPostExecute(data);
        try {
            // Success shows nothing; only a nonzero result shows the save error.
            if (data != 0) {
                _activity.showMessage(_activity.getString(R.string.error_save_photo));
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.toString());
        }
    }
}
