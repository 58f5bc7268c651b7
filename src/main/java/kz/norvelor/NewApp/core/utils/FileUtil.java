package kz.norvelor.NewApp.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kz.norvelor.NewApp.core.MyApplication;

public class FileUtil {

    /**
     * A new empty JPEG file in the app's external Pictures folder, which the FileProvider paths
     * cover, for the camera to write into.
     */
    public static File createImageFile() throws IOException {
        // createTempFile adds its own unique part, so two photos taken in the same second get
        // different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    public static void delete(String path) {
        // The result of delete() is ignored, so a missing file raises no error.
        new File(path).delete();
    }
}
