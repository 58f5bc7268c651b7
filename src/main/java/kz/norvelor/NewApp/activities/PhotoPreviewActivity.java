/*
 * Shows one stored photo and lets the user pan it with one finger and pinch-zoom it with two.
 * onCreate loads the bitmap named by the intent extras and closes the screen if none is found;
 * otherwise it scales the image to fit the display. From then on onTouch rewrites the shared image
 * matrix on every event. Each gesture works from a snapshot: savedMatrix holds the matrix as it
 * was when the gesture began, and each move rebuilds matrix from that snapshot plus the total
 * offset or scale since then, so small movements never compound.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.touch.WrapMotionEvent;
import kz.norvelor.NewApp.core.utils.ToastUtil;
import kz.norvelor.NewApp.entities.Zone;

public class PhotoPreviewActivity extends BaseActivity implements View.OnTouchListener {
    private final static String TAG = "Touch";
    /**
     * Transform currently applied to the image view; savedMatrix is its copy taken at the start of
     * a drag or pinch.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private ImageView mPhotoImage;
    private Bitmap myBitmap;
    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Gesture in progress, chosen on down events and read on move events.
     */
    private int mode = NONE;
    // Remember some things for zooming
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview_activity);
        mPhotoImage = findViewById(R.id.preview);
        mPhotoImage.setOnTouchListener(this);
        // Loading must come first, since the fit-to-display scale reads the bitmap's width and
        // height.
        boolean res = loadPhotoBitmap();
        if (!res) {
            finish();
        } else {
            scaleImageToFitDisplay();
        }
    }

    private void scaleImageToFitDisplay() {
        Point size = getDisplaySize(getWindowManager().getDefaultDisplay());
        int width = size.x;
        // The smaller of the two ratios makes the whole bitmap fit: a 1080x1920 display and a
        // 2000x3000 bitmap give 0.54 by width and 0.64 by height, so 0.54 is used and the image
        // becomes 1080x1620.
        float heightBitmap = (float) size.y / myBitmap.getHeight();
        float widthBitmap = (float) width / myBitmap.getWidth();
        float scale;
        if (heightBitmap < widthBitmap)
            scale = heightBitmap;
        else
            scale = widthBitmap;
        // setScale replaces any earlier content of the matrix, so the image starts with no
        // translation.
        matrix.setScale(scale, scale);
        mPhotoImage.setImageMatrix(matrix);
    }

    private static Point getDisplaySize(Display d) {
        Point p = new Point();
        d.getSize(p);
        return p;
    }

    private boolean loadPhotoBitmap() {
        Intent intent = getIntent();
        // A "TP_Name" extra takes precedence; only without it is "TaskID" used to fetch the photo
        // from the photo-check service.
        if (intent.getExtras().containsKey("TP_Name")) {
            Object o = intent.getExtras().get("TP_Name");
            myBitmap = Zone.getImageBitmap(o);
        } else {
            Object o = intent.getExtras().get("TaskID");
            myBitmap = Settings.IPhotoCheckDbService.getPhoto(o);
        }
        boolean res;
        // No bitmap from either source shows a toast and returns false, which makes onCreate
        // finish the screen.
        if (myBitmap == null) {
            ToastUtil.showText(getApplicationContext(), getString(R.string.no_data));
            res = false;
        } else {
            mPhotoImage.setImageBitmap(myBitmap);
            res = true;
        }
        return res;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WrapMotionEvent wrapEvent = WrapMotionEvent.wrap(event);
        ImageView view = (ImageView) v;
        // Masking strips the pointer-index bits, so pointer down and up events match whichever
        // finger caused them.
        switch (wrapEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(wrapEvent.getX(), wrapEvent.getY());
                Log.d(TAG, "mode=DRAG");
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; moves are ignored until a fresh ACTION_DOWN
            // starts a new drag.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                Log.d(TAG, "mode=NONE");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(wrapEvent);
                Log.d(TAG, "oldDist=" + oldDist);
                // Fingers closer than 10 pixels do not start a pinch, which keeps the later ratio
                // newDist / oldDist from growing huge.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, wrapEvent);
                    mode = ZOOM;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Resetting to the snapshot and translating by the total offset: a start at
                    // (100,200) with the finger now at (130,180) shifts the image 30 right and 20
                    // up from where it was when the drag began.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(wrapEvent.getX() - start.x, wrapEvent.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(wrapEvent);
                    Log.d(TAG, "newDist=" + newDist);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // An oldDist of 200 and a newDist of 300 give a scale of 1.5 around the
                        // midpoint fixed when the pinch started.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Applied after every event, including those that left the matrix unchanged.
        view.setImageMatrix(matrix);
        // Returning true consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1; it is only called on pointer-down and in
     * zoom mode, when a second pointer exists.
     */
    private float spacing(WrapMotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointer positions into the passed PointF instead of
     * returning a new one.
     */
    private void midPoint(PointF point, WrapMotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
