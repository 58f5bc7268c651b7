/*
 * Resolves the day-prefixed check controls from the activity's current layout, one getter for each
 * control the base factory declares. Each call runs findViewById again, so the content view must
 * already be set. A getter returns null when its id is absent from that layout.
 */
package kz.norvelor.NewApp.activities.factories;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import kz.norvelor.NewApp.R;

public class DayZoneControlFactory extends ZoneControlFactory
{
    public DayZoneControlFactory(AppCompatActivity activity) { super(activity); }
    @Override
    public RadioButton getCheckFocus(){ return mActivity.findViewById(R.id.day_check_focus); }
    @Override
    public LinearLayout getCheckPanel(){ return mActivity.findViewById(R.id.day_check_panel); }
    @Override
    public ImageView getCheckPicture(){ return mActivity.findViewById(R.id.day_check_picture); }
    @Override
    public EditText getCheckEdit(){ return mActivity.findViewById(R.id.day_check_edit); }
    @Override
    public ImageButton getCheckPictureButton(){ return mActivity.findViewById(R.id.day_check_picture); }
    @Override
    public ImageButton getCheckMicrophoneButton(){ return mActivity.findViewById(R.id.day_check_microphone); }
}
