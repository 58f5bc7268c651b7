/*
 * Resolves the night-prefixed check controls from the activity's layout, giving one getter for
 * each control the base factory declares. Nothing is cached: each getter calls findViewById afresh
 * and yields null when the current content view lacks that id. The activity's layout must be
 * inflated before use.
 */
package kz.norvelor.NewApp.activities.factories;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import kz.norvelor.NewApp.R;

public class NightZoneControlFactory extends ZoneControlFactory
{
    public NightZoneControlFactory(AppCompatActivity activity) { super(activity); }
    @Override
    public RadioButton getCheckFocus(){ return mActivity.findViewById(R.id.night_check_focus); }
    @Override
    public LinearLayout getCheckPanel(){ return mActivity.findViewById(R.id.night_check_panel); }
    @Override
    public ImageView getCheckPicture(){ return mActivity.findViewById(R.id.night_check_picture); }
    /**
     * The view found under this id must be an EditText, or the implicit cast throws
     * ClassCastException.
     */
    @Override
    public EditText getCheckEdit(){ return mActivity.findViewById(R.id.night_check_edit); }
    @Override
    public ImageButton getCheckPictureButton(){ return mActivity.findViewById(R.id.night_check_picture); }
    @Override
    public ImageButton getCheckMicrophoneButton(){ return mActivity.findViewById(R.id.night_check_microphone); }
}
