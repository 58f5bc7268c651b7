/*
 * Shows the device id, the app version, a logo and the provider label. The views are looked up
 * once in onCreate and filled in onStart.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;

public class AboutActivity extends BaseActivity{

    private TextView mDeviceId;
    private TextView mAppVersion;
    private ImageView mLogoId;
    private TextView mProviderText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        mDeviceId = findViewById(R.id.device_id);
        mAppVersion = findViewById(R.id.app_version);
        mLogoId = findViewById(R.id.logo_id);
        mProviderText = findViewById(R.id.provider_text);
    }

    /**
     * Filling the views here rather than in onCreate re-reads the Settings values each time the
     * screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mDeviceId.setText(Settings.DEVICE_ID);
        mAppVersion.setText(Settings.getVersionName(this));
        mLogoId.setImageResource(R.drawable.logo_egm);
        mProviderText.setText(Settings.ProviderLabels);
    }
}
