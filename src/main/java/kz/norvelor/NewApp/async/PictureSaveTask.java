/*
 * Saves a captured photo into the stored image of every task in the application's task id map. The
 * result code from PhotoConfirmActivity selects the mode. OVERWRITE shrinks and comments the photo
 * once and writes those bytes to each task. ADD instead merges the new picture with each task's
 * stored image before commenting. The temporary file is deleted afterwards. onPostExecute reports
 * the outcome, recreates the activity on success and always starts ChecksEditInitTask.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.PhotoConfirmActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.BitmapUtil;
import kz.norvelor.NewApp.core.utils.FileUtil;
import kz.norvelor.NewApp.services.photocheck.PhotoCheckService;

public class PictureSaveTask extends AsyncTask<Void, Void, Integer> {
    ChecksEditActivity _activity;
    ProgressDialog _dialog;
    int _resultCode;
    String _photoPath;
    HashMap<String, Integer> _taskIdMap;

    public PictureSaveTask(ChecksEditActivity _activity, ProgressDialog _dialog, int resultCode, String _photoPath) {
        this._activity = _activity;
        this._dialog = _dialog;
        this._resultCode = resultCode;
        this._photoPath = _photoPath;
    }

    @Override
    protected void onPreExecute() {
        if (_dialog == null)
            _dialog = new ProgressDialog(_activity);
        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.photo_processing));
        _dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (_dialog != null) {
            _dialog.dismiss();
        }
    }

    @Override
    protected Integer doInBackground(Void[] p) {
        // Stays 0 only if every upsert succeeds; a failed upsert sets 1 but the loop continues
        // with the remaining tasks.
        Integer result = 0;
        _taskIdMap = MyApplication.getTaskIdMap();

        if (_resultCode == PhotoConfirmActivity.Params.OVERWRITE) {
            byte[] bytePhoto = PhotoCheckService.addPhotoComment(BitmapUtil.bitmapToByteArray(BitmapUtil.shrinkBitmap(_photoPath)),
                    ChecksEditActivity.is_Photo_Loaded_From_Folder, _activity);
            // The same byte array is written to each entry, so a map of three tasks encodes the
            // photo once and stores it three times.
            for (Map.Entry<String, Integer> entry : _taskIdMap.entrySet()) {
                try {
                    Settings.IPhotoCheckDbService.upsertPhotoImage(entry.getValue(), bytePhoto);
                } catch (Exception ex) {
                    Log.e("NORVELOR", ex.getMessage(), ex);
                    _activity.showMessage(ex.getMessage());
                    result = 1;
                }
            }
        }
        if (_resultCode == PhotoConfirmActivity.Params.ADD) {
            Bitmap mbitmap = BitmapUtil.shrinkBitmap(_photoPath);
            for (Map.Entry<String, Integer> entry : _taskIdMap.entrySet()) {
                // A null result means the task has no stored image yet, so the shrunken photo is
                // used alone; otherwise the new picture is merged onto the saved one.
                Bitmap savedBitmap = Settings.IPhotoCheckDbService.getPhoto(entry.getValue());
                byte[] bytePhoto = BitmapUtil.bitmapToByteArray(savedBitmap != null ? BitmapUtil.mergeBitmaps(savedBitmap, mbitmap) : mbitmap);
                System.gc();
                // The comment is applied after merging, so it is drawn onto the combined image.
                bytePhoto = PhotoCheckService.addPhotoComment(bytePhoto, ChecksEditActivity.is_Photo_Loaded_From_Folder, _activity);
                try {
                    Settings.IPhotoCheckDbService.upsertPhotoImage(entry.getValue(), bytePhoto);
                } catch (Exception ex) {
                    Log.e("NORVELOR", ex.getMessage(), ex);
                    _activity.showMessage(ex.getMessage());
                    result = 1;
                }
            }
        }
        // The source file is removed whether or not any save failed.
        FileUtil.delete(_photoPath);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            try {
                // Only success recreates the activity, reloading it with the new images.
                if (result != 0) {
                    _activity.showMessage(_activity.getString(R.string.error_save_photo));
                } else if (result == 0) {
                    _activity.showMessage(_activity.getString(R.string.photo_saved));
                    _activity.recreate();
                }
            } catch (Exception ex) {
                Log.e("NORVELOR", ex.getMessage(), ex);
                _activity.showMessage(ex.getMessage());
            }
        } finally {
            // The finally block dismisses the dialog even if showing a message or recreating
            // throws.
            if (_dialog != null)
                _dialog.dismiss();
        }
        // Started after both success and failure, once the dialog is gone.
        new ChecksEditInitTask(_activity).execute();
    }
}
