/*
 * Shows a captured photo, scaled for the screen, and returns the user's choice to the caller. The
 * choice comes back as the "desicion" extra with RESULT_OK: delete, overwrite or add. Overwrite
 * and add are allowed only when the device clock passes two checks. The current month must not be
 * earlier than the current meter's plan-check month and no more than one month past the plan date,
 * and, once a server time is known, the clock must be within 10 minutes of it.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.BitmapUtil;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Months;

public class PhotoConfirmActivity extends BaseActivity {

    private String mCurrentPhotoPath;
    private ImageView mImagePreview;
    ImageView mDeleteButton;
    ImageView mSaveButton;
    ImageView mAddButton;

    /**
     * Result codes that MeterListActivity reads back from the "desicion" extra.
     */
    public class Params {
        public static final int DELETE = 111;
        public static final int OVERWRITE = 777;
        public static final int ADD = 666;
    }

    private ImageView getImagePreview() {
        if (mImagePreview == null)
            mImagePreview = findViewById(R.id.preview);

        return mImagePreview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_confirm_activity);

        mCurrentPhotoPath = getIntent().getExtras().getString("photoPath");
        mDeleteButton = findViewById(R.id.delete_picture_button);
        mSaveButton = findViewById(R.id.save_picture_button);
        mAddButton = findViewById(R.id.add_picture_button);

        try {
            // Run here only to warn as early as possible; the result is ignored, and the buttons
            // check again on tap.
            isValidDate();
            setPic();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set on every resume, and each call replaces the previous ones.
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnActivityResult(v, Params.DELETE);
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidDate())
                    returnActivityResult(v, Params.OVERWRITE);
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidDate())
                    returnActivityResult(v, Params.ADD);
            }
        });
    }

    public boolean isValidDate()
    {
        // Each failing check shows its own dialog. Both checks are then evaluated again for the
        // return value.
        if(!checkPlanDate()) {
            MyApplication.newAlertDialog_Builder2Theme(PhotoConfirmActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.checkPlanDate)
                    .setMessage(R.string.set_system_date)
                    .setPositiveButton(R.string.ok, (dialog, which) -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                    .show();
        }

        if(!checkByServerDateTime()) {
            MyApplication.newAlertDialog_Builder2Theme(PhotoConfirmActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.checkByServerDateTime)
                    .setMessage(R.string.set_system_date)
                    .setPositiveButton(R.string.ok, (dialog, which) -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                    .show();
        }

        return checkPlanDate() && checkByServerDateTime();
    }

    private boolean checkPlanDate()
    {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime ( Calendar.getInstance().getTime() );
        Calendar calendarPlan = Calendar.getInstance();
        calendarPlan.setTime (MyApplication.getCurrentMeter().getPlanCheckDate());

        // With a plan date of 15 March, any date in February is rejected, while 2 March passes
        // because it is the same month and not past the plan time.
        if(calendarNow.get(Calendar.YEAR) < calendarPlan.get(Calendar.YEAR))
            return false;
        if(calendarNow.get(Calendar.YEAR) == calendarPlan.get(Calendar.YEAR) && calendarNow.get(Calendar.MONTH) < calendarPlan.get(Calendar.MONTH))
            return false;
        if(calendarNow.getTimeInMillis() > calendarPlan.getTimeInMillis())
        {
            // After the plan date, only whole months count: 14 May gives 1 and passes, while 16
            // May gives 2 and fails.
            Months mo = Months.monthsBetween(new DateTime(calendarPlan.getTime()), new DateTime(calendarNow.getTime()));
            return mo.getMonths() <= 1;
        }

        return true;
    }

    private boolean checkByServerDateTime()
    {
        int minuteOffset = 10;
        // Zero means no server time has been recorded, and then the check passes.
        if(MyApplication.getServerTimeGot() != 0)
        {
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTime ( Calendar.getInstance().getTime() );
            Calendar calendarDatetime = Calendar.getInstance();
            calendarDatetime.setTime(MyApplication.getServerTime());
            // The server time is advanced by the time elapsed since it was received. For example,
            // a server time of 12:00 plus 30 minutes elapsed gives 12:30; a device clock at 12:39
            // differs by 9 minutes and passes, while 12:45 differs by 15 and fails.
            long diff = SystemClock.elapsedRealtime() - MyApplication.getServerTimeGot();
            calendarDatetime.setTimeInMillis(calendarDatetime.getTimeInMillis() + diff);
            DateTime dt1 = new DateTime(calendarDatetime.getTime());
            DateTime dt2 = new DateTime(calendarNow.getTime());
            Minutes minutes = Minutes.minutesBetween(dt1, dt2);
            int diffTime = minutes.getMinutes();
            // The sign is dropped, so the device clock running fast or slow is judged alike.
            if(diffTime < 0)
                diffTime = diffTime * -1;

            return diffTime < minuteOffset;
        }

        return true;
    }

    private void returnActivityResult(View v, int desicion) {
        // Disabled at once so a second tap cannot send another result.
        v.setEnabled(false);
        // Reuses the launching intent, so the result still carries photoPath along with the
        // decision.
        Intent data = getIntent();
        data.putExtra("desicion", desicion);
        setResult(RESULT_OK, data);
        finish(); // close activity
    }

    private void setPic() {
        // Get the dimensions of the photo
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // The sample size from BitmapUtil shrinks the decode to fit the display and keeps a
        // full-size photo from taking too much memory.
        bmOptions.inSampleSize = BitmapUtil.getScaleFactor4Display(this, mCurrentPhotoPath, photoW, photoH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        // The decoded bitmap goes through BitmapUtil.rotateIfNeeded with the file path before it
        // is shown.
        bitmap = BitmapUtil.rotateIfNeeded(mCurrentPhotoPath, bitmap);
        getImagePreview().setImageBitmap(bitmap);
    }
}
