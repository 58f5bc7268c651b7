/*
 * Lets the user enter, check and save meter readings for the current meter, one field per
 * time-of-day zone, along with a typical-case choice, photos, voice input and GPS and clock
 * checks. onCreate only binds views. Each onResume starts ChecksEditInitTask and wires listeners,
 * most of which hand off to ChecksEditActivityOnClickHelper. Per-zone widgets are looked up
 * through ZoneControlFactories by the zone string, and setCheckInfoList keeps the readings in a
 * list and in a table keyed by that same string. Results from other activities are parked in
 * static fields by onActivityResult and replayed by onActivityLoaded through setOnActivityResult,
 * once the screen has reloaded.
 */
package kz.norvelor.NewApp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.factories.ZoneControlFactories;
import kz.norvelor.NewApp.activities.utils.ChecksEditActivityOnClickHelper;
import kz.norvelor.NewApp.async.ChecksEditInitTask;
import kz.norvelor.NewApp.async.PictureSaveTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.ZoneOfDay;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.FileUtil;
import kz.norvelor.NewApp.entities.AccountNotify;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.vo.TypicalCase;
import kz.norvelor.NewApp.services.DataExchangeService;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Months;

public class ChecksEditActivity extends BaseActivity {
	/**
	 * Request codes that setOnActivityResult compares against to tell which started activity has
	 * returned; the voice-input code is declared separately below.
	 */
	public static final int PHOTO_PREVIEW_REQUEST_CODE = 333;
	public static final int REQUEST_TAKE_PHOTO = 444;
	public static final int REQUEST_LOAD_PHOTO = 445;
	public static final int REQUEST_PHOTO_CONFIRM = 555;
	
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 111;
	/**
	 * A result waiting to be replayed: onActivityResult fills these fields and onActivityLoaded
	 * consumes them. The flag is cleared before the replay, and the code and intent are reset
	 * afterwards, so the same result is never handled twice.
	 */
	private static boolean onActivityResultCalls = false;
	private static int activityResultRequestCode, activityResultCode;
	private static Intent activityResultIntent;
	/**
	 * The zone whose field had focus when the result arrived, or null; the voice branch of
	 * setOnActivityResult uses it once focus has been lost.
	 */
	private static String activityResultZone;
    /**
     * getTime reads the last known location through this client, so it must be set before getTime
     * runs.
     */
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Set by onRestoreInstanceState; while true, fillChecks writes no stored reading into any zone
     * field, so the restored text is not overwritten.
     */
    boolean is_CheckEdit_D_Restored =false;
    /**
     * Static snapshot of the readings as first loaded. It is built only while it is null, so later
     * calls to setCheckInfoList leave it unchanged.
     */
    public static List<CheckInfo>PreviousCheck_TypicalCase_Code;

    //лейаут
	public TextView message, factory_number, meter_type_name, tp_name, point_name;
    public TextView account_name, seat_name, account_comments, Account_Comments, mPlan;
    public TextView address_CheckEdit;
    public Meter meter;
    
    public Button btnDelete; 
    /**
     * The save control is a LinearLayout that receives a click listener, not a Button.
     */
    public LinearLayout getSaveButton, tp_name_layout, point_name_layout;
    public ImageButton getNotifyButton, getPhotoDialogButton, getCheckImageLoadButton;
    public ImageButton getInputTCErrorTPButton;
    public ImageButton getPreviousButton, getNextButton;
    public Spinner getTypicalCasesSpinner;
    public ImageButton getTypicalCaseDescButton;
    public ImageView utility_icon;
    
	//вспомогательный поток
	private Handler handler;
	/**
	 * Keys for extras and bundle entries that carry photo data, task ids and the zone between
	 * screens.
	 */
	public static class Params {
		public static final String PHOTO_BYTE_ARRAY = "PhotoByteArray";
		public static final String TASK_ID = "TaskID";
		public static final String ZONE_OF_DAY = "PhotoType";
		public static final String TASK_ID_MAP = "TaskIDMap";
	}
	/**
	 * Colour resource ids for the save button text: the enabled state uses red and the disabled
	 * state uses green.
	 */
	public static final int SAVE_BUTTON_ENABLED_FONT_COLOR = R.color.red;
	public static final int SAVE_BUTTON_DISABLED_FONT_COLOR = R.color.green;
	public AccountNotify currentAccountNotify;

	/**
	 * Both are replaced together in setCheckInfoList. The table is keyed by meterTypeDesc, so if
	 * two checks share a zone, the later one in the list wins.
	 */
	private List<CheckInfo> checkInfoList;
	private Hashtable<String, CheckInfo> checkInfoDictionary;
	/**
	 * Path of the photo file being handled. The load branch of setOnActivityResult sets it,
	 * PhotoConfirmActivity receives it, and it is then deleted or saved depending on the returned
	 * decision.
	 */
	public static String mCurrentPhotoPath;
	public static String stored_mobile_region_code;
	/**
	 * Static flags shared by every instance of this screen; onResume resets
	 * is_PrecisionFormat_alert to false.
	 */
	public static boolean is_PrecisionFormat_alert, is_Photo_Loaded_From_Folder, is_on_check_edit;
	public boolean is_GPS_Loaded; // per screen: each one registers its own receiver
	private boolean is_CheckEdit_Watched; // the text watchers are added on the first resume only
	public static boolean is_NotifyEdit_In_mobileFormat;

	private ChecksEditActivityOnClickHelper onClickHelper;
	/**
	 * A non-null value marks readings that come from a BLE source; setRestrictions then locks
	 * manual entry when BLE is enabled.
	 */
	private Byte mDataSource_ID = null;

	// Зоны
	private ZoneControlFactories zoneControlFactories;


    /**
     * Only looks up views here; listeners are attached in onResume so they are set again on every
     * return to the screen.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checks_edit_activity);

        account_name = findViewById(R.id.account_name);
        address_CheckEdit = findViewById(R.id.address_CheckEdit);
        utility_icon  = findViewById(R.id.utility_icon);
		seat_name = findViewById(R.id.seat_name);
		factory_number = findViewById(R.id.factory_number);
		meter_type_name = findViewById(R.id.meter_type_name);

		message = findViewById(R.id.message);

        account_comments = findViewById(R.id.account_comments);
        btnDelete = findViewById(R.id.btnDelete);
        Account_Comments = findViewById(R.id.Account_Comments);
        mPlan = findViewById(R.id.plan_dates);

        tp_name_layout = findViewById(R.id.tp_name_layout);
		tp_name = findViewById(R.id.tp_name);
        point_name_layout = findViewById(R.id.point_name_layout);
		point_name = findViewById(R.id.point_name);

		getNotifyButton = findViewById(R.id.notify_button);
		getPhotoDialogButton = findViewById(R.id.photo_preview);
		getCheckImageLoadButton = findViewById(R.id.check_img_load_btn);
		getInputTCErrorTPButton = findViewById(R.id.enter_new_tp);

		getPreviousButton = findViewById(R.id.previous_button);
		getNextButton = findViewById(R.id.next_button);
		getSaveButton = findViewById(R.id.save_button);

		getTypicalCasesSpinner = findViewById(R.id.typical_cases_spinner);
		getTypicalCaseDescButton = findViewById(R.id.typical_case_desc_button);
	}

    /**
     * Builds an equal-share cell: width 0 with weight 1 lets several boxes in one horizontal row
     * split the width evenly, with a 1 px gap on each side.
     */
    private TextView createBox(int borderDrawableId) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
                0, // width
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f // weight
        );
        paramsLinear.setMargins(1, 0, 1, 0);
        textView.setLayoutParams(paramsLinear);
        textView.setBackground(ContextCompat.getDrawable(this, borderDrawableId));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        return textView;
    }

	public void getTime(){
		// A time fix is taken only while none has been stored. The location time is saved together
		// with the elapsedRealtime of that fix, so checkByServerDateTime can move it forward by the
		// elapsed time without relying on the wall clock.
		if(MyApplication.getServerTimeGot()==0L) {
			// Airplane mode is read once, before the asynchronous request, and the callback treats
			// it the same as a missing fix.
			final boolean isAirplaneMode = Settings.Global.getInt(MyApplication.getInstance().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
			fusedLocationClient.getLastLocation()
					.addOnSuccessListener(this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(Location location) {
							// With no fix or in airplane mode, nothing is stored, so ServerTimeGot
							// stays 0 and a later call will try again.
							if (location == null || isAirplaneMode == true) {
								showMessage(getResources().getString(R.string.GPS_not_find));
							} else {
								// The fix time is formatted to text in the default locale and
								// parsed back with DateUtil.FORMAT_DATE_LONG; a parse failure is
								// rethrown as an unchecked exception.
								long currentLong = location.getTime();
								String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentLong));
								// Converts nanoseconds to milliseconds on the elapsedRealtime
								// clock, the same clock SystemClock.elapsedRealtime uses in
								// checkByServerDateTime; for example, 5,000,000,000 ns becomes
								// 5000 ms.
								long serverTimeGot = location.getElapsedRealtimeNanos() / 1000000L;
								try {
									MyApplication.ServerTime = DateUtil.parse(date, DateUtil.FORMAT_DATE_LONG);
								} catch (ParseException e) {
									throw new RuntimeException(e);
								}
								MyApplication.ServerTimeGot = serverTimeGot;
							}
						}
					});
		}
		// Runs whether or not a fix is being requested, and its errors are only logged. The
		// location callback is asynchronous, so it can finish after this call.
		try {
			DataExchangeService.isCorrectTime();
		} catch (Exception exc) {
			Log.e("NORVELOR", exc.toString());
		}
	}

	/**
	 * Created lazily, so one helper is shared by every listener of this activity instance.
	 */
	public ChecksEditActivityOnClickHelper getOnClickHelper() {
		if (onClickHelper == null) {
			onClickHelper = new ChecksEditActivityOnClickHelper(this);
		}
		return onClickHelper;
	}

	public Byte getDataSource_ID() {
		return mDataSource_ID;
	}

	/**
	 * Either way the stored value ends up equal to the argument, including null, which releases
	 * the BLE lock in setRestrictions.
	 */
	public void setDataSource_ID(Byte dataSource_ID) {
		if (dataSource_ID == null || !dataSource_ID.equals(mDataSource_ID)) {
			mDataSource_ID = dataSource_ID;
		}
	}

	/**
	 * Created lazily; new Handler() attaches to the looper of the calling thread, so the first
	 * call decides where posted work runs.
	 */
	public Handler getHandler() {
		if (handler == null) {	
			handler = new Handler();
		}
		return handler;
	}

    /**
     * setOnClickListener replaces any earlier listener, so rewiring on each resume is harmless.
     * Text watchers, however, accumulate, which is why they are guarded by is_CheckEdit_Watched.
     */
    @Override
	protected void onResume() {
    	super.onResume();

		is_PrecisionFormat_alert = false;

		// Reloads the screen's data on every resume; onActivityLoaded then applies restrictions
		// and replays any stored activity result.
		new ChecksEditInitTask(this).execute();

		getNextButton.setOnClickListener(view -> getOnClickHelper().onNextButtonClick());

		getPreviousButton.setOnClickListener(view -> getOnClickHelper().onPrevButtonClick());

		getSaveButton.setOnClickListener(view -> getOnClickHelper().onSaveButtonClick());


		getTypicalCasesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getOnClickHelper().onTypicalCaseSpinnerItemSelected((TypicalCase) parent.getSelectedItem());
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// After confirmation, each check's task row is rewritten with the current house type code
		// and the current time, its photos are deleted, and the current meter is reloaded.
		findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = MyApplication.newAlertDialog_Builder2Theme(ChecksEditActivity.this);
				builder.setTitle(R.string.attention);
				builder.setMessage(R.string.checksAndPhotoAsk);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						for (CheckInfo chk : getCheckInfoList()) {
								// The house type code must be numeric, or Integer.parseInt throws
								// and the loop stops partway.
								kz.norvelor.NewApp.Settings.ITaskRepository.update(chk.taskId, Integer.parseInt(MyApplication.getCurrentHouseType().getCode()), null, null, DateUtil.now(), 0);
								kz.norvelor.NewApp.Settings.IPhotoCheckDbService.delete(chk.taskId);
								MyApplication.setCurrentMeter(kz.norvelor.NewApp.Settings.IMeterRepository.getMeter(MyApplication.getCurrentMeter().getId()));
							// The dialog is built inside the loop, so one is shown per check;
							// confirming any of them starts a fresh copy of this screen and
							// finishes this one.
							MyApplication.newAlertDialog_Builder2Theme(ChecksEditActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("")
									.setMessage(R.string.checksAndPhotoDeleted)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									startActivity(new Intent(ChecksEditActivity.this, ChecksEditActivity.class));
									finish();
								}
							}).show();
						}
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				builder.show();
			}
		});

		getInputTCErrorTPButton.setOnClickListener(view -> getOnClickHelper().onInputTCErrorTPButtonClick());

		getPhotoDialogButton.setOnClickListener(view -> getOnClickHelper().onPhotoDialogClick());

		getCheckImageLoadButton.setOnClickListener(view -> getOnClickHelper().performCameraAction(true));

		getTypicalCaseDescButton.setOnClickListener(view -> getOnClickHelper().onTypicalCaseDescButtonClick());

		getNotifyButton.setOnClickListener(view -> getOnClickHelper().NotifyButtonClick());

		// Each zone gets its own microphone and photo handlers, with the zone string captured so
		// the helper knows which field to act on.
		for (final String zone : ZoneOfDay.sZones) {
			getCheckMicrophoneButton(zone).setOnClickListener(view -> getOnClickHelper().onMicrophoneButtonClick(getCheckEdit(zone)));
			getCheckPictureButton(zone).setOnClickListener(view -> getOnClickHelper().onCheckPictureButtonClick(zone));
			// Only on the first resume. Adding a watcher again would call TextChanged once per
			// registration for every edit.
			if (!is_CheckEdit_Watched) getCheckEdit(zone).addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					getOnClickHelper().TextChanged(zone, s);
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
				}
			});
		}
		is_CheckEdit_Watched = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters when registration happened, since unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		if (is_GPS_Loaded) unregisterReceiver(broadcastGPSReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the "D" zone text is kept across recreation. It is restored into the day_check_edit
		// view, and the restore flag stops fillChecks from overwriting it.
		outState.putString("getCheckEdit_D", getCheckEdit("D").getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		findTextViewById(R.id.day_check_edit).setText(savedInstanceState.getString("getCheckEdit_D"));
		is_CheckEdit_D_Restored = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unbinds under the same GPS-enabled and feature-present conditions that were checked
			// when binding; any failure is logged and shown rather than thrown.
			if (MyApplication.isEnabledGPS() && MyApplication.HasGPSFeature(this)) {
				MyApplication.getInstance().unbindGpsService();
			}
		} catch (Exception ex) {
			Log.e("NORVELOR", ex.getMessage(), ex);
			showMessage(ex.getMessage());
		}
	}

	/**
	 * Returns null for a zone with no check. The table is null until setCheckInfoList has run, so
	 * calling earlier throws NullPointerException.
	 */
	public CheckInfo getCheckInfo(String zone) {
		return checkInfoDictionary.get(zone);
	}

	/**
	 * Returns null when the zone panel is hidden or the field is blank. Otherwise
	 * Double.parseDouble, which ignores surrounding whitespace, converts the text, so " 12.5 "
	 * gives 12.5, while text such as "1.2.3" throws NumberFormatException.
	 */
	public Double getCheckValue(String zone) {
		EditText zoneCheckEdit = getCheckEdit(zone);
		return (getCheckPanel(zone).getVisibility() == View.VISIBLE && !(zoneCheckEdit.getText().toString().trim().equals("")))
				? Double.parseDouble(zoneCheckEdit.getText().toString())
				: null;
	}

	/**
	 * A null code maps to 0, and "17" maps to 17. A non-numeric code throws NumberFormatException,
	 * and having no selection at all throws NullPointerException.
	 */
	public Integer getTypicalCaseId() {
		return getTypicalCase().getCode() != null ? Integer.parseInt(getTypicalCase().getCode()) : 0;
	}

	public TypicalCase getTypicalCase() {
		return (TypicalCase)getTypicalCasesSpinner.getSelectedItem();
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when a photo
	 * is added.
	 */
	public void indicateChecksHasPhoto() {
		for (CheckInfo chk : getCheckInfoList()) {
			if (chk.hasPhoto) {
				showCheckPicture(chk.meterTypeDesc, true);
			} else {
				showCheckPicture(chk.meterTypeDesc, false);
			}
		}
	}

	private void showCheckPicture(String meterTypeDesc, boolean isVisible) {
		getZoneControlFactories().GetFactory(meterTypeDesc).getCheckPicture().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	private ImageButton getCheckPictureButton(String meterTypeDesc) {
		return getZoneControlFactories().GetFactory(meterTypeDesc).getCheckPictureButton();
	}

	/**
	 * The snapshot copies task id, case, photo GUID and photo flag. A reading is kept when no case
	 * is set, or when the case says it needs a reading; otherwise it is stored as null.
	 */
	public void setCheckInfoList(List<CheckInfo> checkInfoList) {
		if(PreviousCheck_TypicalCase_Code==null){
			PreviousCheck_TypicalCase_Code = new ArrayList<>();
			for (CheckInfo chk : checkInfoList) {
				CheckInfo tmp = new CheckInfo();
				tmp.taskId = chk.taskId;
				tmp.typicalCaseId = chk.typicalCaseId;
				if(tmp.typicalCaseId!=null) {
					// Looks up each case by id, so the repository must know every typicalCaseId
					// found in the list.
					if (kz.norvelor.NewApp.Settings.ITypicalCaseRepository.getTypicalCaseById(tmp.typicalCaseId).needCheckValue())
						tmp.checkValue = chk.checkValue;
					else
						tmp.checkValue = null;
				}
				else tmp.checkValue = chk.checkValue;
				tmp.photo_GUID = chk.photo_GUID;
				tmp.hasPhoto = chk.hasPhoto;
				PreviousCheck_TypicalCase_Code.add(tmp);
			}
		}
		// The list and table are replaced on every call, even when the snapshot above is left
		// unchanged.
		this.checkInfoList = checkInfoList;
		checkInfoDictionary = new Hashtable<>();
		for (CheckInfo item : checkInfoList) checkInfoDictionary.put(item.meterTypeDesc, item);
	}

	/**
	 * Chooses the item layout for dark or light mode. The preselection relies on
	 * ArrayAdapter.getPosition, which matches by equals against the list entries.
	 */
	public void fillTypicalCasesSpinner(Spinner spinner, List<TypicalCase> typicalCaseList, TypicalCase typicalCase) {
		ArrayAdapter<TypicalCase> dataAdapter;
		if (MyApplication.getDarkMode()) {
			dataAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_dark, typicalCaseList);
		} else {
			dataAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_light, typicalCaseList);
		}
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		if (typicalCase != null) {
			spinner.setSelection(dataAdapter.getPosition(typicalCase), true);
		}
	}

	public ZoneControlFactories getZoneControlFactories() {
		if (zoneControlFactories == null) {
			zoneControlFactories = new ZoneControlFactories(this);
		}
		return zoneControlFactories; 
	}

	/**
	 * Every zone widget accessor goes through the factory chosen by the zone string, so all of
	 * them share the same key set as ZoneOfDay.sZones.
	 */
	public EditText getCheckEdit(String meterTypeDesc) {
		return getZoneControlFactories().GetFactory(meterTypeDesc).getCheckEdit();
	}

	public List<CheckInfo> getCheckInfoList() {
		return checkInfoList;
	}

	/**
	 * Uses up to five decimals with no trailing zeros: 12.3456789 becomes "12.34568" and 100.0
	 * becomes "100". The comma is replaced because a locale may format the decimal separator as a
	 * comma. A null value clears the field.
	 */
	public void setCheckValue(String meterTypeDesc, Double checkValue) {
		EditText chkEdt = getCheckEdit(meterTypeDesc);
		String strValue = "";
		if (checkValue != null) {
			String format = "#." + "#".repeat(5);
			DecimalFormat myFormatter = new DecimalFormat(format);
			strValue = myFormatter.format(checkValue).replace(",", ".");
		}
		// setText fires the zone's text watcher, so TextChanged also runs for values written by
		// code.
		chkEdt.setText(strValue);
	}

	/**
	 * Tags are cleared first so that zones with no check keep a null tag; setCheckEditsVisibility
	 * later hides those panels.
	 */
	public void fillChecks() {
		for (String zone : ZoneOfDay.sZones) {
			getCheckEdit(zone).setTag(null);
		}
		for (CheckInfo chk : getCheckInfoList()) {
			for (final String zone : ZoneOfDay.sZones) {
				if (zone.equals(chk.meterTypeDesc)) {
					if(is_CheckEdit_D_Restored==false)
					     setCheckValue(zone, chk.checkValue);
					// The tag links the field to its CheckInfo, and a non-null tag is what marks
					// the zone as in use.
					getCheckEdit(zone).setTag(chk);

					getCheckEdit(zone).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}
			}
		} 		
	}

    private TextView findTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    /**
     * A null value hides both the label and the value; otherwise Double.toString is shown, so 100
     * appears as "100.0".
     */
    public void setCurrentTransCoefValText(Double value) {
        if (value == null) {
            findTextViewById(R.id.labelCurrent).setVisibility(View.INVISIBLE);
            findTextViewById(R.id.textCurrent).setVisibility(View.INVISIBLE);
        } else {
            String stringValue = value.toString();
            findTextViewById(R.id.labelCurrent).setVisibility(View.VISIBLE);
            findTextViewById(R.id.textCurrent).setVisibility(View.VISIBLE);
            findTextViewById(R.id.textCurrent).setText(stringValue);
        }
    }

    /**
     * Same rule as for the current coefficient, applied to the voltage label and value.
     */
    public void setVoltageTransCoefValText(Double value) {
        if (value == null) {
            findTextViewById(R.id.labelVoltage).setVisibility(View.INVISIBLE);
            findTextViewById(R.id.textVoltage).setVisibility(View.INVISIBLE);
        } else {
            String stringValue = value.toString();
            findTextViewById(R.id.labelVoltage).setVisibility(View.VISIBLE);
            findTextViewById(R.id.textVoltage).setVisibility(View.VISIBLE);
            findTextViewById(R.id.textVoltage).setText(stringValue);
        }
    }

	public LinearLayout getCheckPanel(String meterTypeDesc) {
		return getZoneControlFactories().GetFactory(meterTypeDesc).getCheckPanel();
	}

	private ImageButton getCheckMicrophoneButton(String meterTypeDesc) {
		return getZoneControlFactories().GetFactory(meterTypeDesc).getCheckMicrophoneButton();
	}

	private static void hideSoftKeyboard(AppCompatActivity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	/**
	 * The TC error button is shown only when that feature is on and the selected case has the
	 * error code. typicalCase must not be null.
	 */
	public void setCheckEditsVisibility(TypicalCase typicalCase) {
		getInputTCErrorTPButton.setVisibility(View.GONE);
		if (MyApplication.inputTCErrorTP() && kz.norvelor.NewApp.Settings.ITypicalCaseRepository.getTC_CODE_ERROR_TP().equals(typicalCase.getCode())) {
				getInputTCErrorTPButton.setVisibility(View.VISIBLE);
		}
		for (String zone : ZoneOfDay.sZones) {
			if (getCheckEdit(zone).getTag() != null) {
				getCheckPanel(zone).setVisibility(View.VISIBLE);
				// For a meter being removed, the field is hidden but its text is kept.
				if (MyApplication.getCurrentMeter().getIsUnmountMeter() == 1) {//демонтаж прибора учета
					getCheckMicrophoneButton(zone).setVisibility(View.INVISIBLE);
					getCheckEdit(zone).setVisibility(View.INVISIBLE);
				} else if (!typicalCase.needCheckValue()) {
					getCheckEdit(zone).setText("");
					getCheckMicrophoneButton(zone).setVisibility(View.INVISIBLE);
					getCheckEdit(zone).setVisibility(View.INVISIBLE);
					hideSoftKeyboard(this, getCheckPanel(zone));
				} else {
					getCheckMicrophoneButton(zone).setVisibility(View.VISIBLE);
					getCheckEdit(zone).setVisibility(View.VISIBLE);
				}
			} else {
				// GONE removes unused zones from the layout completely, unlike the INVISIBLE used
				// for fields inside a shown panel.
				getCheckPanel(zone).setVisibility(View.GONE);
			}
		}
		indicateChecksHasPhoto();
	}

	/**
	 * Nothing is processed here. onResume runs after this and reloads the screen, so the result is
	 * stored and replayed in onActivityLoaded once loading is finished.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultCalls = true;
		activityResultRequestCode = requestCode;
		activityResultCode = resultCode;
		activityResultIntent = data;
		// The focused field loses its focus while ChecksEditInitTask reloads the screen, so its zone is kept for the replay.
		activityResultZone = null;
		// If more than one field reports focus, the last one in zone order is remembered.
		for (String zone : ZoneOfDay.sZones) if (getCheckEdit(zone).isFocused()) activityResultZone = zone;
	}

	/**
	 * Restrictions are applied before GPS setup and before the replay; setOnActivityResult then
	 * applies them again once any restored values are in place.
	 */
	@Override
	public void onActivityLoaded() {
		setRestrictions();
		try {

			// GPS is set up only when enabled in settings, present on the device, permitted, and
			// switched on.
			if (MyApplication.isEnabledGPS() && MyApplication.HasGPSFeature(this) && MyApplication.requestPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) && MyApplication.isGpsOn()) {
				registerGPSReceiver();
				MyApplication.getInstance().startGpsService();
				MyApplication.getInstance().bindGpsService();
				is_GPS_Loaded = true;
			}

			if (onActivityResultCalls) {
				ChecksEditActivity.onActivityResultCalls = false;
				setOnActivityResult(activityResultRequestCode, activityResultCode, activityResultIntent);
				activityResultRequestCode = 0;
				activityResultCode = 0;
				activityResultIntent = null;
			}
		} catch (Exception e) {
			Log.e("NORVELOR", e.getMessage(), e);
			showMessage(e.getMessage());
		}
	}

	/**
	 * The guard prevents registering twice when onActivityLoaded runs on later resumes. On API 33
	 * and above, RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver.
	 */
	public void registerGPSReceiver(){
		if (!is_GPS_Loaded) {
			IntentFilter lm = new IntentFilter();
			lm.addAction("GPS_SERVICE_CONNECTED");
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU)
				registerReceiver(broadcastGPSReceiver, lm, Context.RECEIVER_NOT_EXPORTED);
			else registerReceiver(broadcastGPSReceiver, lm);
			is_GPS_Loaded = true;
		}
	}

	private BroadcastReceiver broadcastGPSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matching the single action added to the filter, each connect broadcast triggers the
			// GPS check.
			if (action.equals("GPS_SERVICE_CONNECTED")) {
				checkGPS();
			}
		}
	};

	/**
	 * GPS matters only if at least one check has needGPS above 0. If GPS is off, the user is
	 * offered location settings. If it is on but has no values yet, a non-cancelable dialog leaves
	 * the screen through the back handler.
	 */
	public void checkGPS() {
		boolean isGpsOn = MyApplication.isGpsOn();
		boolean needCheckGPS = false;
		for (CheckInfo chk : getCheckInfoList()) {
			if (chk.needGPS > 0) {
				needCheckGPS = true;
				break;
			}
		}
		if (!isGpsOn && needCheckGPS) {
			AlertDialog.Builder builder = MyApplication.newAlertDialog_Builder2Theme(this);
			builder.setTitle(R.string.GPS_is_not_enabled)
					.setMessage(R.string.Turn_on_the_GPS)
					.setPositiveButton(R.string.Menu, (dialog, id) -> {
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					})
					.setNegativeButton(R.string.cancel, (dialog, id) -> {});
			builder.show();
		} else if (isGpsOn && needCheckGPS) {
			if (!MyApplication.locationService.hasGPSValues()) {
				MyApplication.newAlertDialog_Builder2Theme(this).setTitle(R.string.attention)
						.setMessage(R.string.Getting_GPS_coordinates)
						.setPositiveButton(R.string.ok, (dialog, id) -> { getOnClickHelper().onBackKeyDown(); })
						.setCancelable(false)
                        .show();
			}
		}
	}
    /**
     * Every branch is guarded so that a failure becomes a message; the lines after the try always
     * run.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
                try {
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String text = matches.get(0);
                    // Every non-digit is removed from the best recognition match, so "12 345"
                    // becomes "12345"; text with no digits leaves an empty string, which fails to
                    // parse below.
                    Pattern pattern = Pattern.compile("\\D");
                    Matcher matcher = pattern.matcher(text);

                    String res = matcher.replaceAll("");
                    String focusedChk = "";
                    String usedChk = "";

                    // The target is a focused field or the zone remembered in onActivityResult.
                    // Failing both, the first zone with a visible panel is used.
                    for (String zone : ZoneOfDay.sZones) {
                        if (getCheckEdit(zone).isFocused() || zone.equals(activityResultZone)) {
                            focusedChk = zone;
                        }
                    }
                    if (focusedChk.equals("")) {
	                    for (String zone : ZoneOfDay.sZones) {
                            if (getCheckPanel(zone).getVisibility() == View.VISIBLE) {
                                focusedChk = zone;
                                break;
                            }
                        }
                    }
                    usedChk = focusedChk;

                    try {
                        double val = Double.parseDouble(res.replaceAll(" ", ""));
                        setCheckValue(usedChk, val);
                    } catch (Exception e) {
                        Log.e("NORVELOR", e.getMessage(), e);
                        showMessage(getString(R.string.error_speech_recognition));
                    }
                } catch (Exception e) {
                    Log.e("NORVELOR", e.getMessage(), e);
                    showMessage(e.getMessage());
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
                try {
                    Intent intent = new Intent(this, PhotoConfirmActivity.class);
                    intent.putExtra("photoPath", mCurrentPhotoPath);
                    startActivityForResult(intent, REQUEST_PHOTO_CONFIRM);
                } catch (Exception e) {
                    Log.e("NORVELOR", e.getMessage(), e);
                    showMessage(e.getMessage());
                }
            } else if (requestCode == REQUEST_LOAD_PHOTO && resultCode == RESULT_OK) {
                try {
                    // Copies the picked content into a new temporary .jpg in the external cache in
                    // 1 KB chunks, then sends that copy to confirmation, as the camera branch
                    // does.
                    InputStream in =  getContentResolver().openInputStream(data.getData());
                    // Create temporal imageFile
                    File file = null;
                        file = File.createTempFile("temp", ".jpg", getExternalCacheDir());
                    // Copy the stream to the temporal file
                    OutputStream out = new FileOutputStream(file);
                    byte buffer[]=new byte[1024];
                    int length;
                    while((length = in.read(buffer)) != -1)
                        out.write(buffer,0,length);
                    if(in!=null) in.close();
                    out.close();
                    mCurrentPhotoPath = file.getAbsolutePath();

                    Intent intent = new Intent(this, PhotoConfirmActivity.class);
                    intent.putExtra("photoPath", mCurrentPhotoPath);
                    startActivityForResult(intent, REQUEST_PHOTO_CONFIRM);

                } catch (Exception ex) {
                    Log.e("NORVELOR", ex.getMessage(), ex);
                    showMessage(getString(R.string.error_photo_loading) + " <" + ex.getMessage() + ">!");
                }
            } else if (requestCode == REQUEST_PHOTO_CONFIRM && resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // DELETE removes the file; any other decision is passed to PictureSaveTask
                // together with the path.
                int desicion = bundle.getInt("desicion");
                if (desicion == PhotoConfirmActivity.Params.DELETE) {
                    FileUtil.delete(mCurrentPhotoPath);
                } else {
                    new PictureSaveTask(this, _dialog, desicion, mCurrentPhotoPath).execute();
                }
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
            showMessage(ex.getMessage());
        }
        // Whatever the result, the message is cleared and both photo buttons are enabled again,
        // unless the restrictions on a checked reading lock them.
        message.setText("");
        getPhotoDialogButton.setEnabled(true);
        getCheckImageLoadButton.setEnabled(true);
        setRestrictions();
    }

	/**
	 * Returns the zone's Checkable focus control from the same factory as the other zone widgets.
	 */
	public Checkable getCheckFocus(String meterTypeDesc) {
		return getZoneControlFactories().GetFactory(meterTypeDesc).getCheckFocus();
	}

    /**
     * Each check runs twice, once to decide on its dialog and once for the result, so both dialogs
     * can appear. True is returned only when both checks pass.
     */
    public boolean isValidDate() {
        if (!checkPlanDate()) {
            MyApplication.newAlertDialog_Builder2Theme(this).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.checkPlanDate)
                    .setMessage(R.string.set_system_date)
                    .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    })
                    .show();
        }
        if (!checkByServerDateTime()) {
            MyApplication.newAlertDialog_Builder2Theme(this).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.checkByServerDateTime)
                    .setMessage(R.string.set_system_date)
                    .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    })
                    .show();
        }
        return checkPlanDate() && checkByServerDateTime();
    }

    /**
     * Fails if today is in an earlier year, or an earlier month of the same year, than the plan
     * date. After the plan, it fails once more than one whole month has passed. With a plan on the
     * 10th, the 5th two months later gives 1 month and passes; the 11th gives 2 and fails.
     */
    private boolean checkPlanDate() {
        Calendar cur = Calendar.getInstance();
        Calendar plan = Calendar.getInstance();
        plan.setTime(MyApplication.getCurrentMeter().getPlanCheckDate());
        if (cur.get(Calendar.YEAR) < plan.get(Calendar.YEAR)) {
            return false;
        } else if (cur.get(Calendar.YEAR) == plan.get(Calendar.YEAR) && cur.get(Calendar.MONTH) < plan.get(Calendar.MONTH)) {
            return false;
        } else if (cur.getTimeInMillis() > plan.getTimeInMillis()) {
            Months months = Months.monthsBetween(new DateTime(plan.getTime()), new DateTime(cur.getTime()));

            if (Math.abs(months.getMonths()) > 1)
                return false;
        }
        return true;
    }

    // Проверка соотв. серверного времени системному
    private boolean checkByServerDateTime() {
        if (MyApplication.getServerTimeGot() != 0L) {
            Calendar cal = Calendar.getInstance();
            Calendar serverCal = Calendar.getInstance();
            serverCal.setTime(MyApplication.getServerTime());
            long curtime = SystemClock.elapsedRealtime();
            long gt = curtime - MyApplication.getServerTimeGot();
            serverCal.setTimeInMillis(serverCal.getTimeInMillis() + gt);

            // minutesBetween truncates partial minutes, so a gap of 9 minutes 59 seconds counts as
            // 9 and passes.
            Minutes gap = Minutes.minutesBetween(new DateTime(serverCal.getTime()), new DateTime(cal.getTime()));
            int minutes = gap.getMinutes();
            if (minutes < 0)
                minutes = minutes * -1;

            if (minutes >= 10)
                return false;
        }
        return true;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The helper returns true when it has handled back itself; otherwise the default
			// behaviour runs.
			if (!getOnClickHelper().onBackKeyDown()) {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Разрешает или запрещает редактирование полей в случае если она проверена
	public void setRestrictions() {
		// Applies only when re-checking is not allowed. The fields of a zone lock once it has a
		// non-zero reading, its task status is 2 or 0, and Is_BillingChecked is 0; for example,
		// 1520.0 with status 2 and billing 0 locks.
		if (!MyApplication.isReCheckable()) {
			for (CheckInfo chk : getCheckInfoList()) {
				for (final String zone : ZoneOfDay.sZones) {
					if (zone.equals(chk.meterTypeDesc)) {
                        int taskStatus = kz.norvelor.NewApp.Settings.ITaskRepository.getStatus(chk.taskId);
                        boolean enable = !((chk.checkValue != null && !chk.checkValue.equals(0.0)) && (taskStatus == 2 || taskStatus == 0) && chk.Is_BillingChecked==0);
                        // The photo buttons, spinner and TC error button are shared, so each
                        // matching check overwrites their state and the last check in the list
                        // decides it.
                        getPhotoDialogButton.setEnabled(enable);
                        getPhotoDialogButton.setFocusable(enable);
                        getCheckImageLoadButton.setEnabled(enable);
                        getCheckImageLoadButton.setFocusable(enable);
                        getCheckEdit(zone).setEnabled(enable);
                        getCheckEdit(zone).setFocusable(enable);
                        getTypicalCasesSpinner.setEnabled(enable);
                        getTypicalCasesSpinner.setFocusable(enable);
                        getCheckMicrophoneButton(zone).setEnabled(enable);
                        getCheckMicrophoneButton(zone).setFocusable(enable);

                        if (MyApplication.inputTCErrorTP()) {
                            getInputTCErrorTPButton.setEnabled(enable);
                            getInputTCErrorTPButton.setFocusable(enable);
                        }

						// Manual input is locked when the value comes from a BLE data source
						if(enable) {
							if (MyApplication.isEnabledBLE()) {
								if (getDataSource_ID() != null) {
									getCheckEdit(zone).setEnabled(!enable);
									getCheckEdit(zone).setFocusable(!enable);
									getCheckMicrophoneButton(zone).setEnabled(!enable);
									getCheckMicrophoneButton(zone).setFocusable(!enable);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the live table, not a copy; setCheckInfoList replaces it on every call.
	 */
	public Hashtable<String, CheckInfo> getCheckInfoDictionary() {
		return checkInfoDictionary;
	}
}
