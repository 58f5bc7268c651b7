/*
 * Declares the check controls a zone variant must provide, each of them looked up in the activity
 * given to the constructor.
 */
package kz.norvelor.NewApp.activities.factories;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ZoneControlFactory
{
    /**
     * Final and package-private, so subclasses in this package read it directly and it cannot be
     * replaced.
     */
    final AppCompatActivity mActivity;
    public ZoneControlFactory(AppCompatActivity activity) { mActivity = activity; }

    // Создаем фабрику, определяемую 6 методами создания
    public abstract RadioButton getCheckFocus();
    public abstract LinearLayout getCheckPanel();
    public abstract ImageView getCheckPicture();
    public abstract EditText getCheckEdit();
    public abstract ImageButton getCheckPictureButton() ;
    public abstract ImageButton getCheckMicrophoneButton();
}
