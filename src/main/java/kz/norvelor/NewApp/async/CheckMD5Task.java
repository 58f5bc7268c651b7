/*
 * Compares the locally stored checksum with the one from the remote web API before letting the app
 * continue to the login screen. doInBackground decides validity. onPostExecute then opens
 * AuthActivity or shows an alert with the device id whose OK button closes the start screen. A
 * progress dialog, passed in or created here, covers the check.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.services.RemoteWebApiService;
import kz.norvelor.NewApp.services.request.RequestHelper;

public class CheckMD5Task extends AsyncTask<Void, Void, Boolean> {
	
	private final StartActivity mContext;
	private ProgressDialog mProgress;
	
	public CheckMD5Task(StartActivity context, ProgressDialog pr) {
		mContext = context;
		mProgress = pr;
	}

	@Override
	protected void onPreExecute() {
		if (mProgress == null)
			mProgress = new ProgressDialog(mContext);
		
		mProgress.setMessage(mContext.getString(R.string.please_wait));
		mProgress.show();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		if (mProgress != null)
			mProgress.dismiss();
	}
	
	@Override
	protected Boolean doInBackground(Void... voids) {
		
		if (this.isCancelled())
			return false;
		
		boolean isOnline = RequestHelper.isOnline(this.mContext);
		// Offline with no stored checksum there is nothing to compare against, so the app is
		// refused.
		if (!isOnline && (RepositoryHelper.getMD5() == null || RepositoryHelper.getMD5().length() == 0))
			return false;
		
		try {
			if (isOnline) {
				String md5Sum = RemoteWebApiService.getMD5();
				if (md5Sum != null && md5Sum.length() != 0) {
					String storedMd5Sum = RepositoryHelper.getMD5();
					// On the first online run the server value is stored and accepted.
					if (storedMd5Sum == null || storedMd5Sum.length() == 0) {
						RepositoryHelper.setMD5(md5Sum);
						return true;
					} else {
						if (storedMd5Sum.equals(md5Sum))
							return true;
						else {
							// A mismatch clears the stored value. The next offline start is then
							// refused by the check above, while the next online start stores the
							// server value afresh and passes.
							RepositoryHelper.setMD5("");
							return false;
						}
					}
				}
			}
		} catch (Exception exception) {
			Log.e("NORVELOR", exception.getMessage());
		}
		
		// Reached online when the server returns an empty checksum or any call throws, which
		// refuses. Reached offline only with a stored checksum, which accepts.
		return isOnline ? false : true;
	}
	
	@Override
	protected void onPostExecute(Boolean isValid) {
		if (mProgress != null)
			mProgress.dismiss();
		
		// doInBackground returns only true or false, so isValid is never null here.
		if (isValid) {
			Intent in = new Intent(mContext, AuthActivity.class);
			mContext.startActivity(in);
			mContext.finish();
		} else {
			MyApplication.newAlertDialog_Builder2Theme(mContext)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("")
					.setMessage(mContext.getString(R.string.application_will_not_work) +
							"!" + System.getProperty("line.separator") + "IMEID/AOBS <" + Settings.DEVICE_ID + ">")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK finishes the start screen instead of moving on.
							mContext.finish();
						}
					})
					.show();
		}
	}
}
