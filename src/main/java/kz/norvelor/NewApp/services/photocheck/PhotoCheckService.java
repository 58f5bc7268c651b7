/*
 * Base for task photo storage. It stamps a caption strip onto a captured photo and chooses between
 * insert and update, leaving the storage itself to subclasses. addPhotoComment decodes the bytes,
 * paints a white band at the bottom with the controller name, the current date and time, and a
 * third line holding coordinates, the uploaded-photo string or "No GPS", then re-encodes the
 * image. It also sets the static PHOTO_SOURCE that insertPhotoImage reads, so it has to run before
 * upsertPhotoImage stores that photo.
 */
package kz.norvelor.NewApp.services.photocheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.BitmapUtil;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.SendItemPhoto;

public abstract class PhotoCheckService {

    /**
     * Static, so one value is shared by every instance and call; the last addPhotoComment call
     * decides what the next insert records.
     */
    public static boolean PHOTO_SOURCE = false;//1 - из папки, 0 - из приложения

    /**
     * Checks only the in-memory flag on CheckInfo and queries no storage; hasPhoto(Object) is the
     * storage lookup.
     */
    public boolean hasPhoto(CheckInfo checkInfo) {
        return checkInfo != null && checkInfo.hasPhoto;
    }

    public static byte[] addPhotoComment(byte[] rawPhoto, boolean isFolderLoad, Context mContext) {

        if(isFolderLoad)
            PhotoCheckService.PHOTO_SOURCE = true;
        else
            PhotoCheckService.PHOTO_SOURCE = false;
        Bitmap userImage = BitmapFactory.decodeByteArray(rawPhoto, 0, rawPhoto.length);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw onto a mutable bitmap.
        userImage = userImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(userImage);
        Paint headerPaint = new Paint();
        headerPaint.setColor(Color.WHITE);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setTextSize(18);
        headerPaint.setTypeface(Typeface.SANS_SERIF);
        Paint dateTimePaint = new Paint();
        dateTimePaint.setColor(Color.WHITE);
        dateTimePaint.setStyle(Paint.Style.FILL);
        dateTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        dateTimePaint.setTextSize(14);
        dateTimePaint.setTypeface(Typeface.SANS_SERIF);
        Paint gpsPaint = new Paint();
        gpsPaint.setColor(Color.WHITE);
        gpsPaint.setStyle(Paint.Style.FILL);
        gpsPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        gpsPaint.setTextSize(14);
        gpsPaint.setTypeface(Typeface.SANS_SERIF);

        Paint.FontMetrics fmHeader = headerPaint.getFontMetrics();
        Paint.FontMetrics fmGPS = dateTimePaint.getFontMetrics();

        // Band height is one header line plus one 14px line. Example: lines of 21 and 16 px give
        // 37, so on a 480 px-high image the band starts at (int)(480 - 37) + 5 = 448.
        float metricsHeightHeaderDateTime = (fmHeader.bottom - fmHeader.top) + (fmGPS.bottom - fmGPS.top);

        Rect background = new Rect(0, (int) (userImage.getHeight() - metricsHeightHeaderDateTime) + 5,
                userImage.getWidth(),
                userImage.getHeight());

        // The band is drawn while headerPaint is still white; only afterwards are all three paints
        // switched to black for the text, so this order matters.
        canvas.drawRect(background, headerPaint);
        headerPaint.setColor(Color.BLACK);
        headerPaint.setFakeBoldText(true);
        dateTimePaint.setColor(Color.BLACK);
        dateTimePaint.setFakeBoldText(false);
        dateTimePaint.setTextAlign(Paint.Align.RIGHT);
        gpsPaint.setColor(Color.BLACK);
        gpsPaint.setFakeBoldText(false);
        gpsPaint.setTextAlign(Paint.Align.RIGHT);

        String controller = MyApplication.getCurrentController().getName();
        // The controller name (left) and the date (right-aligned at x = width) share a baseline 3
        // px above the small line's height from the bottom, leaving room for the third line at
        // height - 2.
        canvas.drawText(controller, 0, userImage.getHeight() - (fmGPS.bottom - fmGPS.top) - 3, headerPaint);
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).format(DateUtil.now());
        canvas.drawText(date, userImage.getWidth(), userImage.getHeight() - (fmGPS.bottom - fmGPS.top) - 3, dateTimePaint);
        if(MyApplication.isEnabledGPS()) {
            if (MyApplication.locationService != null &&
                    MyApplication.locationService.canGetLocation() &&
                    MyApplication.locationService.getLatitude() != 0 &&
                    MyApplication.locationService.getLongitude() != 0) {
                DecimalFormat df = new DecimalFormat("#.#####");
                // Coordinates get at most five decimals, e.g. 43.238949 prints as 43.23895.
                // Folder-loaded photos show the uploaded string instead, still followed by the
                // version in this branch only.
                String gpsText = (isFolderLoad ? mContext.getString(R.string.Photo_uploaded) : "Lat " + df.format(MyApplication.locationService.getLatitude())+ ",   Lng " + df.format(MyApplication.locationService.getLongitude()));
                gpsText += "   ver." + Settings.AppVersion;
                canvas.drawText(gpsText, userImage.getWidth(), userImage.getHeight() - 2, gpsPaint);
            } else {
                canvas.drawText(isFolderLoad ? mContext.getString(R.string.Photo_uploaded) : ("No GPS.   ver." + Settings.AppVersion), userImage.getWidth(), userImage.getHeight() - 2, gpsPaint);
            }
        }else{
            canvas.drawText(isFolderLoad ? mContext.getString(R.string.Photo_uploaded) : ("No GPS.   ver." + Settings.AppVersion), userImage.getWidth(), userImage.getHeight() - 2, gpsPaint);
        }
        canvas.save();

        return  BitmapUtil.bitmapToByteArray(userImage);
    }

    /**
     * taskId is statically an Object, so this calls the storage-backed hasPhoto(Object), not the
     * CheckInfo overload.
     */
    public void upsertPhotoImage(Object taskId, byte[] photoBytes) throws Exception {
        if (hasPhoto(taskId))
            updatePhotoImage(taskId, photoBytes);
        else
            insertPhotoImage(taskId, photoBytes);
    }

    public abstract Bitmap getPhoto(Object taskId);
    public abstract List<SendItemPhoto> getPhoto4Send();
    public abstract void updatePhotoStatus(Object taskId, int status);
    public abstract void delete(Object taskId);
    public abstract List<SendItemPhoto> getAllPhotoForCurrentPeriod();
    public abstract boolean hasPhoto(Object taskId);
    protected abstract void insertPhotoImage(Object taskId, byte[] photoBytes) throws Exception;
    protected abstract void updatePhotoImage(Object taskId, byte[] photoBytes) throws Exception;

    /**
     * Status values stored in PhotoChecks. PHOTO_SOUNDED and PHOTO_UPLOADED share the values 0 and
     * 1 with NO_PHOTO and PHOTO_CHANGED, so a stored number cannot tell those pairs apart.
     */
    public class PhotoFlags{
        public static final int NO_PHOTO = 0;
        public static final int PHOTO_CHANGED = 1;
        public static final int PHOTO_SENDED = 2;
        public static final int PHOTO_SOUNDED = 0;
        public static final int PHOTO_UPLOADED = 1;
    }

}
