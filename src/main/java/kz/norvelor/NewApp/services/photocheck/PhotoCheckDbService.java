/*
 * Keeps task photos in the PhotoChecks table keyed by Task_ID and reads them back for display and
 * upload. Inserts and updates both mark the row PHOTO_CHANGED with a fresh Photo_GUID.
 * getPhoto4Send collects exactly those rows joined with their task data, and updatePhotoStatus is
 * how a caller moves them on. Lat/Lng are written and read only while GPS is enabled in the app.
 * IsFolderLoad comes from the static PHOTO_SOURCE on insert, which addPhotoComment sets, and is
 * carried over from the existing row on update.
 */
package kz.norvelor.NewApp.services.photocheck;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.SendItemPhoto;

public  class PhotoCheckDbService extends PhotoCheckService {

    @Override
    public Bitmap getPhoto(Object taskId) {
        // Reads photoBytes.length without a null check, so the repository must return an array; an
        // empty array yields null, and bytes that are not a decodable image also make decodeStream
        // return null.
        byte[] photoBytes = Settings.ITaskRepository.getPhoto(taskId);
        if (photoBytes.length > 0) {
            InputStream inputStream = new ByteArrayInputStream(photoBytes);
            return BitmapFactory.decodeStream(inputStream);
        }
        return null;
    }

    @Override
    public List<SendItemPhoto> getPhoto4Send() {
        List<SendItemPhoto> items = new LinkedList<>();
        Cursor cursor;
        // The two queries differ only in the Lat and Lng columns. The loop checks the same GPS
        // flag to decide whether to read those columns, which exist only in the first query.
        if(MyApplication.isEnabledGPS())
            cursor = RepositoryHelper.executeCursor("select t.Task_ID, t.Account_ID, t.Agreement_Num, t.MeterType_desc, pc.Lat, pc.Lng, pc.IsFolderLoad, pc.Photo_GUID from Tasks t join PhotoChecks pc on pc.Task_ID = t.Task_ID where pc.Status = ?", new String[]{String.valueOf(PhotoFlags.PHOTO_CHANGED)});
        else
            cursor = RepositoryHelper.executeCursor("select t.Task_ID, t.Account_ID, t.Agreement_Num, t.MeterType_desc, pc.IsFolderLoad, pc.Photo_GUID from Tasks t join PhotoChecks pc on pc.Task_ID = t.Task_ID where pc.Status = ?", new String[]{String.valueOf(PhotoFlags.PHOTO_CHANGED)});
        // With no matching rows, moveToFirst is false and an empty list is returned; the cursor is
        // closed either way.
        if (cursor.moveToFirst()){
            SendItemPhoto item;
            while (!cursor.isAfterLast()) {
                item = new SendItemPhoto();
                item.setTaskId(cursor.getInt(cursor.getColumnIndex("Task_ID")));
                item.setAccountId(cursor.getInt(cursor.getColumnIndex("Account_ID")));
                item.setAgreementNum(cursor.getString(cursor.getColumnIndex("Agreement_Num")));
                item.setMeterTypeDesc(cursor.getString(cursor.getColumnIndex("MeterType_desc")));
                item.setIsFolderLoad(cursor.getInt(cursor.getColumnIndex("IsFolderLoad")));
                item.setPhoto_GUID(cursor.getString(cursor.getColumnIndex("Photo_GUID")));
                if(MyApplication.isEnabledGPS()) {
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("Lat")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("Lng")));
                }
                items.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return items;
    }

    @Override
    public void updatePhotoStatus(Object taskId, int status) {
        ContentValues cv = new ContentValues();
        cv.put("Status", status);
        RepositoryHelper.update("PhotoChecks", cv, " Task_ID = ? ", new String[] {taskId.toString()});
    }

    @Override
    public void delete(Object taskId) {
        RepositoryHelper.delete("PhotoChecks", " Task_ID = ? ", new String[] {taskId.toString()});
    }

    @Override
    public  List<SendItemPhoto> getAllPhotoForCurrentPeriod() {
        List<SendItemPhoto> items = new LinkedList<SendItemPhoto>();
        Cursor cursor;
        if(MyApplication.isEnabledGPS())
            cursor = RepositoryHelper.executeCursor("select t.Task_ID, t.Account_ID, t.Agreement_Num, t.MeterType_desc, pc.Lat, pc.Lng, pc.IsFolderLoad, pc.Photo_GUID from Tasks t join PhotoChecks pc on pc.Task_ID = t.Task_ID where t.Period_ID = ?", new String[]{MyApplication.getCurrentPeriod().getId().toString()});
        else
            cursor = RepositoryHelper.executeCursor("select t.Task_ID, t.Account_ID, t.Agreement_Num, t.MeterType_desc, pc.IsFolderLoad, pc.Photo_GUID from Tasks t join PhotoChecks pc on pc.Task_ID = t.Task_ID where t.Period_ID = ?", new String[]{MyApplication.getCurrentPeriod().getId().toString()});
        if (cursor.moveToFirst()){
            SendItemPhoto item;
            while (!cursor.isAfterLast()) {
                item = new SendItemPhoto();
                item.setTaskId(cursor.getInt(cursor.getColumnIndex("Task_ID")));
                item.setAccountId(cursor.getInt(cursor.getColumnIndex("Account_ID")));
                item.setAgreementNum(cursor.getString(cursor.getColumnIndex("Agreement_Num")));
                item.setMeterTypeDesc(cursor.getString(cursor.getColumnIndex("MeterType_desc")));
                item.setIsFolderLoad(cursor.getInt(cursor.getColumnIndex("IsFolderLoad")));
                item.setPhoto_GUID(cursor.getString(cursor.getColumnIndex("Photo_GUID")));
                if(MyApplication.isEnabledGPS()) {
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("Lat")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("Lng")));
                }
                items.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return items;
    }

    @Override
    public boolean hasPhoto(Object taskId) {
        Cursor cursor;
        boolean isCount;
        // Any row whose status is not NO_PHOTO counts; a row left at NO_PHOTO (0) is reported as
        // having no photo.
        cursor = RepositoryHelper.executeCursor("select 1 from PhotoChecks where Task_ID = ? and Status != ?", new String[]{taskId.toString(), String.valueOf(PhotoFlags.NO_PHOTO)});
        isCount = cursor.moveToFirst();
        cursor.close();
        return isCount;
    }

    @Override
    public void insertPhotoImage(Object taskId, byte[] photo) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("Task_ID", taskId.toString());
        cv.put("Photo", photo);
        cv.put("Status", PhotoFlags.PHOTO_CHANGED);
        cv.put("Photo_GUID",UUID.randomUUID().toString());
        // PHOTO_SOURCE is static and set by addPhotoComment, so that call must happen before this
        // insert for the flag to match the photo being stored.
        if(PHOTO_SOURCE)
            cv.put("IsFolderLoad",1);
        else
            cv.put("IsFolderLoad",0);
        // Coordinates are stored only when both are non-zero. Otherwise Lat/Lng are left out of
        // the row.
        if(MyApplication.isEnabledGPS()) {
            if (MyApplication.locationService !=null &&
                    MyApplication.locationService.canGetLocation() &&
                    MyApplication.locationService.getLatitude()!=0 &&
                    MyApplication.locationService.getLongitude()!=0){
                cv.put("Lat",MyApplication.locationService.getLatitude());
                cv.put("Lng",MyApplication.locationService.getLongitude());
            }
        }
        RepositoryHelper.insert("PhotoChecks", cv);
    }

    @Override
    public void updatePhotoImage(Object taskId, byte[] photo) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("Photo", photo);
        cv.put("Status", PhotoFlags.PHOTO_CHANGED);
        cv.put("Photo_GUID",UUID.randomUUID().toString());
        // Reads column 0 right after moveToFirst, so a row for the task must already exist; the
        // folder flag is copied from it rather than taken from PHOTO_SOURCE.
        Cursor cursor = RepositoryHelper.executeCursor("SELECT isfolderload FROM PhotoChecks WHERE task_id=?", new String[]{String.valueOf(taskId)});
        cursor.moveToFirst();
        if(cursor.getInt(0)==1)
            cv.put("IsFolderLoad",1);
        else
            cv.put("IsFolderLoad",0);
        cursor.close();
        // When no usable location is available, Lat/Lng are not in the update values, so the row
        // keeps its previous coordinates.
        if(MyApplication.isEnabledGPS()) {
            if (MyApplication.locationService !=null &&
                    MyApplication.locationService.canGetLocation() &&
                    MyApplication.locationService.getLatitude()!=0 &&
                    MyApplication.locationService.getLongitude()!=0){
                cv.put("Lat",MyApplication.locationService.getLatitude());
                cv.put("Lng",MyApplication.locationService.getLongitude());
            }
        }
        RepositoryHelper.update("PhotoChecks", cv, " Task_ID = ? ", new String[] {taskId.toString()});
    }

}
