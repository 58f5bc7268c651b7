package kz.norvelor.NewApp.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Photo handling: decoding a photo file at a reduced size, turning it upright, merging two photos
 * and encoding as JPEG for the PhotoChecks table.
 */
public class BitmapUtil {
    // Longest side of a stored photo; the stamp of PhotoCheckService is drawn in pixels for this size.
    private static final int MAX_PHOTO_SIZE = 1024;
    private static final int JPEG_QUALITY = 90;

    /**
     * A null bitmap gives null.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes the file with its longest side at most MAX_PHOTO_SIZE pixels, turned upright by its
     * EXIF orientation.
     */
    public static Bitmap shrinkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int size = Math.max(options.outWidth, options.outHeight);

        // the largest power of two that still leaves the longest side at or over MAX_PHOTO_SIZE
        int sampleSize = 1;
        // For a 4000 px side, 4000/2 = 2000 ≥ 1024 gives 2, and 4000/4 = 1000 stops the loop. The
        // photo decodes at 2000 px and is scaled below.
        while (size / (sampleSize * 2) >= MAX_PHOTO_SIZE) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so this call returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Power-of-two sampling stops above the limit, so an exact scale finishes the job and
        // keeps the aspect ratio. For example, 3000×2000 samples to 1500×1000, and a scale of
        // 1024/1500 gives 1024×683.
        if (longest > MAX_PHOTO_SIZE) {
            float scale = (float) MAX_PHOTO_SIZE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // Rotation runs on the smaller bitmap. The 1024 limit still holds, because rotation only
        // swaps the sides.
        return rotateIfNeeded(path, bitmap);
    }

    /**
     * Puts the added photo to the right of the saved one, both at the height of the taller.
     */
    public static Bitmap mergeBitmaps(Bitmap saved, Bitmap added) {
        // Both photos are scaled to the common height, keeping their aspect ratios. For example,
        // 800×600 and 600×1000 give height 1000 and widths 1333 and 600, so the result is
        // 1933×1000. Neither photo may have zero height.
        int height = Math.max(saved.getHeight(), added.getHeight());
        int savedWidth = saved.getWidth() * height / saved.getHeight();
        int addedWidth = added.getWidth() * height / added.getHeight();
        Bitmap result = Bitmap.createBitmap(savedWidth + addedWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(saved, savedWidth, height, true), 0, 0, null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(added, addedWidth, height, true), savedWidth, 0, null);
        return result;
    }

    /**
     * inSampleSize that keeps the photo at least as large as the screen.
     */
    public static int getScaleFactor4Display(Context context, String path, int photoW, int photoH) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The floor of 1 keeps the divisions below from dividing by zero.
        int targetW = Math.max(1, metrics.widthPixels);
        int targetH = Math.max(1, metrics.heightPixels);
        // Integer division rounds down and the smaller quotient wins, so both sides stay at least
        // screen size. For example, 4000×3000 on a 1080×1920 screen gives min(3, 1) = 1. A photo
        // smaller than the screen gives 0, which is raised to 1.
        return Math.max(1, Math.min(photoW / targetW, photoH / targetH));
    }

    /**
     * Turns the bitmap by the EXIF orientation of its file; without one it is returned as is.
     */
    public static Bitmap rotateIfNeeded(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            // A missing tag reads as normal. Only the three plain rotations are applied; any other
            // value, mirrored ones included, leaves the bitmap as is.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read is logged and treated as upright.
            Log.e("NORVELOR", e.getMessage(), e);
        }
        // A null bitmap from a failed decode is passed straight through.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees, width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
