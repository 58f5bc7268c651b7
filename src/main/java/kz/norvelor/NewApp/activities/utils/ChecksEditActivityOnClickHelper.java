/*
 * Handles the user actions of the meter-reading edit screen: validating and saving entered
 * readings, moving between meters, taking or loading photos, voice input, formatting typed
 * readings, and editing the account's notification contact. Every handler works on the
 * ChecksEditActivity passed to the constructor and on the current meter held by MyApplication, and
 * writes through the repositories in Settings. Saving goes through checkAndSave, which runs the
 * GPS, photo, precision and confirmation rules in a fixed order and calls saveData only when all
 * of them pass. wasChanged compares the screen with the stored CheckInfo values, and its result
 * decides whether navigation asks about unsaved data and whether the save button is enabled. Some
 * state is shared through static fields of ChecksEditActivity, so it lasts across instances of
 * this helper.
 */
package kz.norvelor.NewApp.activities.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.vicmikhailau.maskededittext.MaskedFormatter;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.PhotoPreviewActivity;
import kz.norvelor.NewApp.async.Go2NextMeterTask;
import kz.norvelor.NewApp.async.Go2PrevMeterTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.ZoneOfDay;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.DoubleUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.db.AccountNotifyRepository;
import kz.norvelor.NewApp.entities.AccountNotify;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class ChecksEditActivityOnClickHelper {
    private final ChecksEditActivity mActivity;
    /**
     * True while the user must re-enter readings that were cleared by saveValuesForConfirmation;
     * the typical-case spinner stays locked while it is set.
     */
    private boolean mNeedToConfirmChecks = false;
    /**
     * Readings by zone name that were stashed before being cleared; the next save must see the
     * same values re-entered, or confirmation fails.
     */
    private Hashtable<String, Double> mCheckValue4ConfirmList;

    public ChecksEditActivityOnClickHelper(ChecksEditActivity activity) {
        mActivity = activity;
    }

    
    /**
     * Runs the save rules in order and saves only when every one passes; it returns false after
     * showing a message or alert, so callers navigate only on true. Unmounted meters need a photo
     * on every check and skip the reading rules. Other meters go through value, precision and
     * photo-threshold checks, then the per-check photo rules, then the confirmation comparison.
     */
    private boolean checkAndSave() {

        if (!mActivity.isValidDate()) return false;

        boolean isSavePhoto2DB = MyApplication.getCurrentMeter().getIsUnmountMeter() == 1;
        TypicalCase typicalCase = mActivity.getTypicalCase();
        // GPS is required only when the device has GPS, it is enabled in the app, and at least one
        // check is flagged needGPS; the save fails until a location fix exists.
        if (MyApplication.isEnabledGPS() && MyApplication.HasGPSFeature(mActivity)) {
            boolean needGPS = false;
            for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                if (checkInfo.needGPS == 1) {
                    needGPS = true;
                    break;
                }
            }
            if (needGPS) {
                mActivity.checkGPS();
                if (!MyApplication.isGpsOn() || !MyApplication.locationService.hasGPSValues()) {
                    return false;
                }
            }
        }


        if (isSavePhoto2DB) {
            for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                if (checkInfo.hasPhoto == false) {
                    mActivity.showMessage(mActivity.getString(R.string.need_photo));
                    return false;
                }
            }
            saveData();
            return true;
        } else {
            boolean endCaseNeedPhoto = false;
            // Reading values are only required when the selected typical case has a code and asks
            // for a value.
            if (typicalCase.getCode() != null && typicalCase.needCheckValue()) {
                for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                    if (MyApplication.isEnabledBLE() && mActivity.getDataSource_ID() != null) { // add value "DataSource_ID"
                        checkInfo.DataSource_ID = mActivity.getDataSource_ID();
                    }
                    Double checkValue_l = mActivity.getCheckValue(checkInfo.meterTypeDesc);
                    if (checkValue_l == null) {
                        mActivity.showMessage(mActivity.getString(R.string.need_checks));
                        return false;
                    }
                    // Once one check needs a photo the flag stays true for the rest of the loop,
                    // so a later check cannot clear it.
                    if(!endCaseNeedPhoto) {
                        // A photo is needed when the reading is lower than the previous one, or,
                        // each behind its own setting, equal to it, greater by more than the
                        // configured amount, or above the middle-month multiple; a check that
                        // already has a photo never needs one. Example: previous 1500 and new 1400
                        // always needs a photo.
                        endCaseNeedPhoto = ((MyApplication.isNeedPhoto4MeterReadingEqual() && DoubleUtil.equals(checkValue_l, checkInfo.prevValue))
                                || DoubleUtil.less(checkValue_l, checkInfo.prevValue)
                                || (MyApplication.isNeedPhoto4MeterReadingGreater() && DoubleUtil.greater(checkValue_l, checkInfo.prevValue, Double.parseDouble(MyApplication.meterReadingGreater().toString())))
                                || (MyApplication.isNeedPhoto4MeterReadingGreaterTimes() && Settings.IChecksVerificationService.areGreaterThanMiddleMonthMult(checkValue_l, checkInfo)))
                                && !checkInfo.hasPhoto;
                    }
                    Double prevValue = checkInfo.prevValue;
                    Double middleMonthValue = checkInfo.middleMonthValue;
                    // The precision alert appears only once: the static flag set below blocks it
                    // until TextChanged clears it on the next edit, so pressing save again without
                    // editing goes past it.
                    if (!ChecksEditActivity.is_PrecisionFormat_alert) {
                        if (!endCaseNeedPhoto && Settings.IChecksVerificationService.valueNotInPrecisionFormat(checkValue_l) && !checkInfo.hasPhoto) {
                            if (checkInfo.DataSource_ID == null || (checkInfo.DataSource_ID != null)) {

                                mActivity.alert(mActivity.getString(R.string.check_if_correct), mActivity.getString(R.string.attention));
                                ChecksEditActivity.is_PrecisionFormat_alert = true;
                                return false;
                            }
                        }
                    }

                    // The entered readings are moved into mCheckValue4ConfirmList and the fields
                    // cleared, and the spinner is locked; the user has to type the same values
                    // again (or add a photo) for the next save.
                    if (endCaseNeedPhoto && !checkInfo.hasPhoto) {
                        mActivity.alert(mActivity.getString(R.string.long_sorry_message) + "\n" + mActivity.getString(R.string.need_photo),
                                mActivity.getString(R.string.attention));
                        saveValuesForConfirmation();
                        setNeedToConfirmChecks(true);
                        return false;
                    }
                }
            }
            for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                checkInfo.checkValue = mActivity.getCheckValue(checkInfo.meterTypeDesc);
                // Checks the per-check photo rule of the verification service for the current
                // typical case; this runs for every meter that is not unmounted, even when no
                // reading was required above.
                endCaseNeedPhoto = (Settings.IChecksVerificationService.needPhoto(checkInfo, typicalCase) && !checkInfo.hasPhoto);
                if (endCaseNeedPhoto) {
                    mActivity.showMessage(mActivity.getString(R.string.need_photo));
                    return false;
                }

                // With re-photo enabled, a stored earlier state for the same task is compared: if
                // it had no reading (null or 0), a nonzero typical case different from the current
                // one, and the same photo GUID as now, a new photo is required. String.valueOf
                // makes two null GUIDs compare equal as "null".
                if (MyApplication.isRePhotoOnTypicalCaseChange() && ChecksEditActivity.PreviousCheck_TypicalCase_Code != null) {
                    for (CheckInfo checkInfo_l : ChecksEditActivity.PreviousCheck_TypicalCase_Code) {
                        if (checkInfo_l.taskId == checkInfo.taskId &&
                                (checkInfo_l.checkValue == null || checkInfo_l.checkValue == 0) &&
                                checkInfo_l.typicalCaseId != null && checkInfo_l.typicalCaseId != 0 &&
                                checkInfo_l.typicalCaseId != (typicalCase.getCode() != null ? Integer.parseInt(typicalCase.getCode()) : 0) && String.valueOf(checkInfo.photo_GUID).equals(String.valueOf(checkInfo_l.photo_GUID))) {
                            mActivity.showMessage(mActivity.getString(R.string.re_tc_need_photo));
                            return false;
                        }
                    }
                }
            }

            // Confirmation step: each stashed zone value must equal what is now in the field; any
            // difference shows a message, ends confirmation and unlocks the spinner, so the next
            // save starts over.
            if (mNeedToConfirmChecks) {
                for (Map.Entry<String, Double> checkValue4ConfirmEntry : mCheckValue4ConfirmList.entrySet()) {
                    if (!DoubleUtil.equals(mActivity.getCheckValue(checkValue4ConfirmEntry.getKey()), checkValue4ConfirmEntry.getValue())) {
                        mActivity.showMessage(mActivity.getString(R.string.checks_were_not_confirmed), 4000);
                        setNeedToConfirmChecks(false);
                        return false;
                    }
                }
            }
            saveData();
            return true;
        }
    }

    
    /**
     * Writes the checked readings and then reloads state from the repositories so the screen
     * matches storage.
     */
    private void saveData() {
        // A stored value set by the TC error TP dialog is cleared when that input is enabled, the
        // meter has a non-blank value, and the selected typical case is no longer the error-TP
        // code.
        if (MyApplication.inputTCErrorTP() && !StringUtil.isNullOrWhiteSpace(MyApplication.getCurrentMeter().getTCErrorTP()) 
        && !Settings.ITypicalCaseRepository.getTC_CODE_ERROR_TP().equals(mActivity.getTypicalCase().getCode())) {
            Settings.IMeterRepository.inputTCErrorTP(MyApplication.getCurrentMeter().getId(), null);
        }
        updateTasks();
        if (MyApplication.isReCheckable()) {
            mActivity.btnDelete.setVisibility(View.VISIBLE);
            // Re-checkable meters show the delete button and reload their check list from the
            // repository after saving.
            mActivity.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(MyApplication.getCurrentMeter().getId(), MyApplication.getCurrentMeter().getAccountId()));
        }

        // Reloads the current meter so later reads (typical case, stored values) match what was
        // just written.
        MyApplication.setCurrentMeter(Settings.IMeterRepository.getMeter(MyApplication.getCurrentMeter().getId()));

        mActivity.showMessage(mActivity.getString(R.string.checks_have_been_successfully_saved), 3000);
    }

    /**
     * For every zone in the activity's check dictionary, writes the task's house type, entered
     * value, typical case id, current time and a flag of 1 to the task repository.
     */
    private void updateTasks() {

        // The key is the zone name used to read the value from the activity's edit field.
        for (Map.Entry<String, CheckInfo> checkInfoEntry : mActivity.getCheckInfoDictionary().entrySet()) {

            // With BLE enabled the data source id is stored when the check has one.
            if (MyApplication.isEnabledBLE() && checkInfoEntry.getValue().DataSource_ID != null){
                // The data source id is narrowed to a byte for storage; values above 127 wrap to
                // negative numbers.
                Settings.ITaskRepository.update(checkInfoEntry.getValue().taskId,
                        Integer.parseInt(MyApplication.getCurrentHouseType().getCode()),
                        mActivity.getCheckValue(checkInfoEntry.getKey()),
                        mActivity.getTypicalCaseId(),
                        DateUtil.now(),
                        1,
                        checkInfoEntry.getValue().DataSource_ID.byteValue());
            } else {
                Settings.ITaskRepository.update(checkInfoEntry.getValue().taskId,
                        Integer.parseInt(MyApplication.getCurrentHouseType().getCode()),
                        mActivity.getCheckValue(checkInfoEntry.getKey()),
                        mActivity.getTypicalCaseId(),
                        DateUtil.now(),
                        1);
            }

            // The in-memory CheckInfo is updated to match what was stored, so wasChanged reports
            // no change right after a save.
            checkInfoEntry.getValue().houseTypeId = Integer.parseInt(MyApplication.getCurrentHouseType().getCode());
            checkInfoEntry.getValue().checkValue = mActivity.getCheckValue(checkInfoEntry.getKey());
            checkInfoEntry.getValue().typicalCaseId = mActivity.getTypicalCaseId();
        }
    }

    /**
     * Starts a new map each time, so only zones that hold a value now are kept; each is saved and
     * its field cleared for re-entry.
     */
    private void saveValuesForConfirmation() {
        mCheckValue4ConfirmList = new Hashtable<>();
        for (String meterTypeDesc : ZoneOfDay.sZones) {
            if(mActivity.getCheckValue(meterTypeDesc) != null) {
                mCheckValue4ConfirmList.put(meterTypeDesc, mActivity.getCheckValue(meterTypeDesc));
                mActivity.setCheckValue(meterTypeDesc, null);
            }
        }
    }

    /**
     * Locks the typical-case spinner during confirmation so the rules the readings were checked
     * against cannot change before they are re-entered.
     */
    private void setNeedToConfirmChecks(boolean needToConfirmChecks) {
        mNeedToConfirmChecks = needToConfirmChecks;
        if (mNeedToConfirmChecks) {
            mActivity.getTypicalCasesSpinner.setEnabled(false);
        } else {
            mActivity.getTypicalCasesSpinner.setEnabled(true);
        }
    }

    /**
     * Returns true when any displayed check differs from its stored CheckInfo in house type,
     * reading (ignored for unmounted meters), typical case id, or when BLE is on and the check has
     * a data source id. It has a side effect: a null typicalCaseId is set to 0 so the equals call
     * cannot fail. If something throws, the error is logged and shown and the result found so far
     * is returned.
     */
    public boolean wasChanged() {
        boolean wasChanged = false;
        CheckInfo checkInfo_l;
        try {
            List<CheckInfo> checkInfoList_l = new LinkedList<>();

            // Only zones for which the activity has a CheckInfo are compared.
            for (String meterTypeDesc : ZoneOfDay.sZones) {
                checkInfo_l = mActivity.getCheckInfo(meterTypeDesc);
                if (checkInfo_l != null) {
                    checkInfoList_l.add(checkInfo_l);
                }
            }
            for (CheckInfo checkInfo : checkInfoList_l) {
                if (checkInfo != null) {
                    if (checkInfo.typicalCaseId == null)
                        checkInfo.typicalCaseId = 0;
                    if (wasChanged ||
                            checkInfo.houseTypeId != Integer.parseInt(MyApplication.getCurrentHouseType().getCode()) ||
                            !(MyApplication.getCurrentMeter().getIsUnmountMeter() == 1 || DoubleUtil.equals(checkInfo.checkValue, mActivity.getCheckValue(checkInfo.meterTypeDesc))) ||
                            !checkInfo.typicalCaseId.equals(mActivity.getTypicalCaseId()) ||
                            (MyApplication.isEnabledBLE() && checkInfo.DataSource_ID != null)) {
                        wasChanged = true;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("NORVELOR", e.getMessage(), e);
            mActivity.showMessage(e.getMessage());
        }
        return wasChanged;
    }

    
    /**
     * Called when the typical case changes: normal meters update which reading fields are shown,
     * unmounted meters refresh their photo markers. Then the choice is stored on the current meter
     * and the save button is set from wasChanged (enabled with red text when changed, disabled
     * with green text otherwise).
     */
    public void onTypicalCaseSpinnerItemSelected(TypicalCase itemValue) {
        if (MyApplication.getCurrentMeter().getIsUnmountMeter() != 1)
            mActivity.setCheckEditsVisibility(itemValue);
        else
            mActivity.indicateChecksHasPhoto();
        MyApplication.getCurrentMeter().setTypicalCase(mActivity.getTypicalCase());
        if (wasChanged()) {
            mActivity.getSaveButton.setEnabled(true);
            ((TextView) mActivity.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
            mActivity.getSaveButton.setEnabled(false);
            ((TextView) mActivity.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(mActivity.getResources().getColor(R.color.green));
        }
    }

    /**
     * With unsaved changes, YES tries to save and moves to the next meter only if the save
     * succeeds, and NO moves without saving; without changes it moves at once.
     */
    public void onNextButtonClick() {
        if (wasChanged()) {
            MyApplication.newAlertDialog_Builder2Theme(mActivity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(mActivity.getString(R.string.attention))
                    .setMessage(mActivity.getString(R.string.unsaved_data_discard_confirmation))
                    .setPositiveButton(mActivity.getString(R.string.YES), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkAndSave()) {
                                new Go2NextMeterTask(mActivity).execute();
                            }
                        }

                    })
                    .setNegativeButton(mActivity.getString(R.string.NO), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Go2NextMeterTask(mActivity).execute();
                        }

                    })
                    .show();
        } else {
            new Go2NextMeterTask(mActivity).execute();
        }
    }

    /**
     * Same flow as onNextButtonClick but goes to the previous meter.
     */
    public void onPrevButtonClick() {
        if (wasChanged()) {
            MyApplication.newAlertDialog_Builder2Theme(mActivity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(mActivity.getString(R.string.attention))
                    .setMessage(mActivity.getString(R.string.unsaved_data_discard_confirmation))
                    .setPositiveButton(mActivity.getString(R.string.YES), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkAndSave()) {
                                new Go2PrevMeterTask(mActivity).execute();
                            }
                        }

                    })
                    .setNegativeButton(mActivity.getString(R.string.NO), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Go2PrevMeterTask(mActivity).execute();
                        }

                    })
                    .show();
        } else {
            new Go2PrevMeterTask(mActivity).execute();
        }
    }

    
    @SuppressWarnings("deprecation")
    
    public void onMicrophoneButtonClick(EditText checkEdit) {

        checkEdit.requestFocus();

        try {

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    mActivity.getString(R.string.pronounce_check));
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
            mActivity.startActivityForResult(intent, ChecksEditActivity.VOICE_RECOGNITION_REQUEST_CODE);
        } catch (ActivityNotFoundException a) {
            Log.e("NORVELOR", a.getMessage(), a);
            mActivity.showMessage(mActivity.getString(R.string.no_voice_recognition_app));

            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://market.android.com/details?id=com.google.android.tts"));
            mActivity.startActivity(i);
        }
    }

    /**
     * Opens the camera only after the CAMERA permission is granted; otherwise the app shows its
     * permission rationale.
     */
    public void onPhotoDialogClick() {
        if (MyApplication.requestPermission(mActivity, Manifest.permission.CAMERA)) {
            performCameraAction();
        } else {
            MyApplication.showPermissionRationale(mActivity, Manifest.permission.CAMERA);
        }
    }

    public void performCameraAction() {
        performCameraAction(false);
    }

    
    @SuppressWarnings("deprecation")
    public void performCameraAction(boolean onlyFromFolder) {

        mActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mActivity.message.setText(mActivity.getString(R.string.camera_init));
                mActivity.getPhotoDialogButton.setEnabled(false);
                mActivity.getCheckImageLoadButton.setEnabled(false);
            }
        });

        CheckInfo camera_apply_Check_Information = null;

        // With no break, the last check whose focus toggle is set wins when several are set.
        for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
            if (mActivity.getCheckFocus(checkInfo.meterTypeDesc).isChecked()) {
                camera_apply_Check_Information = checkInfo;
            }
        }

        // With no focused check, the first check whose panel is visible is used.
        if (camera_apply_Check_Information == null) {
            for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                if (mActivity.getCheckPanel(checkInfo.meterTypeDesc).getVisibility() == View.VISIBLE) {
                    camera_apply_Check_Information = checkInfo;
                    break;
                }
            }
        }

        HashMap<String, Integer> photoTaskIds = new HashMap<>();

        // If no check was picked, the photo is linked to every check's task, keyed by zone name.
        if (camera_apply_Check_Information == null) {
            for (CheckInfo checkInfo : mActivity.getCheckInfoList()) {
                photoTaskIds.put(checkInfo.meterTypeDesc, checkInfo.taskId);
            }
        } else {
            photoTaskIds.put(camera_apply_Check_Information.meterTypeDesc, mActivity.getCheckInfo(camera_apply_Check_Information.meterTypeDesc).taskId);
        }

        // The static flag tells the result handler whether the image came from the picker (true)
        // or from the camera (false); it is reset here so an earlier picker use does not carry
        // over.
        ChecksEditActivity.is_Photo_Loaded_From_Folder = false;

        MyApplication.setTaskIdMap(photoTaskIds);

        if (onlyFromFolder) {
            ChecksEditActivity.is_Photo_Loaded_From_Folder = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mActivity.startActivityForResult(intent, ChecksEditActivity.REQUEST_LOAD_PHOTO);
        } else {
            takePhotoByIntent();
        }
    }

    

    /**
     * Launches the camera only if some app can handle image capture. The photo goes to a new file
     * exposed through the app's FileProvider authority with read and write grants. If the file
     * cannot be created, the error is shown and no camera is started.
     */
    private void takePhotoByIntent() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (takePhotoIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Log.e("NORVELOR", e.getMessage(), e);
                mActivity.showMessage(e.getMessage());
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(mActivity,
                        "kz.norvelor.NewApp.activities.fileprovider",
                        photoFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                mActivity.startActivityForResult(takePhotoIntent, ChecksEditActivity.REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty uniquely named file in the app's external Pictures folder, named "JPEG_"
     * plus a yyyyMMdd_HHmmss timestamp, random characters added by createTempFile, and ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file path
        ChecksEditActivity.mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Hides the soft keyboard for whichever view has focus; does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View focusView = mActivity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Normalizes a typed reading in place. The integer part is padded with leading zeros up to the
     * meter's left digit count, one extra leading zero is dropped, and both parts are cut to the
     * allowed maximum. The text turns red when it has more digits than the meter defines. The
     * static flag blocks nested calls while this method edits checkText itself.
     */
    public void TextChanged(String zone, Editable checkText) {
        if (ChecksEditActivity.is_on_check_edit) {
            return;
        }
        try {
            // Any edit re-arms the precision alert in checkAndSave.
            ChecksEditActivity.is_PrecisionFormat_alert = false;
            ChecksEditActivity.is_on_check_edit = true;
            EditText checkEdit = mActivity.getCheckEdit(zone);
            short LeftDigitCount = MyApplication.getCurrentMeter().getLeftDigitCount();
            // A left digit count of 0 falls back to the meter precision.
            if (LeftDigitCount == 0) LeftDigitCount = MyApplication.getCurrentMeter().getPrecision();
            short RightDigitCount = MyApplication.getCurrentMeter().getRightDigitCount();
            // Allowed input length: at least 8 integer and 5 fractional digits
            short maxLeftDigitCount = 8;
            short maxRightDigitCount = 5;
            // The hard limits grow to the meter's own counts, so a meter with 10 integer digits
            // allows 10 rather than 8.
            if (maxLeftDigitCount < LeftDigitCount) maxLeftDigitCount = LeftDigitCount;
            if (maxRightDigitCount < RightDigitCount) maxRightDigitCount = RightDigitCount;
            String textPartLeft_l = checkText.toString().split("\\.")[0];

            // Padding example: left count 5 and text "12.3" give integer part "12", so "000" is
            // inserted and the text becomes "00012.3". An empty integer part is not padded.
            if (textPartLeft_l.length() < LeftDigitCount && textPartLeft_l.length() > 0) {
                String addString = "";
                for (short index = 0; index < (LeftDigitCount - textPartLeft_l.length()); index++) {
                    addString = "0" + addString;
                }
                checkText.insert(0, addString);
            } else if ((textPartLeft_l.length() > LeftDigitCount) && (textPartLeft_l.startsWith("0"))
                    && (textPartLeft_l.length() - 1 == LeftDigitCount)) {
                textPartLeft_l = textPartLeft_l.substring(1, textPartLeft_l.length());
                checkText.delete(0, 1);
            }

            // Removes the last integer digit at its own position in the Editable until the integer
            // part fits the maximum; the fraction is left alone.
            while (textPartLeft_l.length() > maxLeftDigitCount) {
                textPartLeft_l = textPartLeft_l.substring(0, textPartLeft_l.length() - 1);
                checkText.delete(textPartLeft_l.length(), textPartLeft_l.length() + 1);
            }

            // The integer part is read again because the Editable may have changed above.
            textPartLeft_l = checkText.toString().split("\\.")[0];
            String textPartRight_l = "";
            if (checkText.toString().split("\\.").length > 1) {
                textPartRight_l = checkText.toString().split("\\.")[1];
            }
            // Trims from the end of the whole text, which is the fraction. With a maximum of 5,
            // "1.1234567" becomes "1.12345".
            while (textPartRight_l.length() > maxRightDigitCount) {
                textPartRight_l = textPartRight_l.substring(0, textPartRight_l.length() - 1);
                checkText.delete(checkText.length() - 1, checkText.length());
            }

            // Red marks input that fits the hard maximum but not the meter's format. Example:
            // right digit count 2 and "1.123" stay as typed but turn red.
            if (textPartLeft_l.length() > LeftDigitCount || textPartRight_l.length() > RightDigitCount) {
                checkEdit.setTextColor(Color.RED);

            } else {
                if (MyApplication.getDarkMode())
                    checkEdit.setTextColor(Color.WHITE);
                else
                    checkEdit.setTextColor(Color.BLACK);
            }

        } catch (Exception e) {
            Log.e("NORVELOR", e.getMessage(), e);
            mActivity.showMessage(e.getMessage());
        } finally {
            // Runs even after an error so the save button state always matches wasChanged, and the
            // re-entry flag is always cleared.
            if (wasChanged()) {
                mActivity.getSaveButton.setEnabled(true);
                ((TextView) mActivity.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                mActivity.getSaveButton.setEnabled(false);
                ((TextView) mActivity.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(mActivity.getResources().getColor(R.color.green));
            }
            ChecksEditActivity.is_on_check_edit = false;
        }
    }

    /**
     * Shows a loading message and opens the photo preview for the zone's task id under the
     * "TaskID" extra, expecting a result with PHOTO_PREVIEW_REQUEST_CODE.
     */
    public void onCheckPictureButtonClick(final String zone) {
        mActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mActivity.message.setText(mActivity.getString(R.string.photo_loading));
            }
        });
        Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
        intent.putExtra("TaskID", mActivity.getCheckInfo(zone).taskId);
        mActivity.startActivityForResult(intent, ChecksEditActivity.PHOTO_PREVIEW_REQUEST_CODE);
    }

    /**
     * Same unsaved-data dialog as navigation, but it closes the screen; it always returns true, so
     * the caller treats the key as handled even while the dialog is still open.
     */
    public boolean onBackKeyDown() {
        if (wasChanged()) {
            MyApplication.newAlertDialog_Builder2Theme(mActivity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(mActivity.getString(R.string.attention))
                    .setMessage(mActivity.getString(R.string.unsaved_data_discard_confirmation))
                    .setPositiveButton(mActivity.getString(R.string.YES), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkAndSave()) {
                                mActivity.finish();
                            }
                        }

                    })
                    .setNegativeButton(mActivity.getString(R.string.NO), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }

                    })
                    .show();
        } else {
            mActivity.finish();
        }

        return true;
    }

    public void onSaveButtonClick() {
        // The date warning is only shown; the save still goes ahead, and checkAndSave applies the
        // activity's own date check.
        if (!Settings.IChecksVerificationService.isValidDate()) {
            mActivity.showMessage(mActivity.getString(R.string.tp_start_date_less_than_now));
        }
        if (checkAndSave()) {
            if (MyApplication.isReCheckable()) {
                List<CheckInfo> checkInfoList_l = new LinkedList<>();
                for (String meterTypeDesc : ZoneOfDay.sZones) {
                    CheckInfo checkInfo = mActivity.getCheckInfo(meterTypeDesc);
                    if (checkInfo != null) checkInfoList_l.add(checkInfo);
                }
            }
            // After a successful save, confirmation ends and the spinner is unlocked. Unless the
            // meter is unmounted, the checks are reloaded and shown again, and the save button
            // turns disabled and green.
            setNeedToConfirmChecks(false);
            if (MyApplication.getCurrentMeter().getIsUnmountMeter() != 1) {
                mActivity.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(MyApplication.getCurrentMeter().getId(), MyApplication.getCurrentMeter().getAccountId()));
                mActivity.fillChecks();
            }
            mActivity.getSaveButton.setEnabled(false);
            ((TextView) mActivity.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(mActivity.getResources().getColor(R.color.green));
        }
    }

    /**
     * Shows the selected typical case's comment in a dialog; OK only closes it.
     */
    public void onTypicalCaseDescButtonClick() {
        TypicalCase itemValue = (TypicalCase) mActivity.getTypicalCasesSpinner.getSelectedItem();
        AlertDialog alertDialog = MyApplication.newAlertDialog_Builder2Theme(mActivity).create();
        alertDialog.setTitle(mActivity.getString(R.string.description));
        alertDialog.setMessage(itemValue.getComment());
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    /**
     * Lets the user enter up to 5 digits for the meter's TC error TP, prefilled with the stored
     * value. Saving an empty field stores null, then the current meter is reloaded; failures of
     * the write produce no message.
     */
    public void onInputTCErrorTPButtonClick() {
        AlertDialog.Builder alertDialog = MyApplication.newAlertDialog_Builder2Theme(mActivity);

        alertDialog.setTitle(R.string.new_TP_number);
        alertDialog.setMessage(R.string.TP_is_powered_up);

        final EditText input = new EditText(mActivity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        input.setText(MyApplication.getCurrentMeter().getTCErrorTP());
        alertDialog.setView(input);

        alertDialog.setPositiveButton(mActivity.getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String tc_error_tp = input.getText().toString();
                        try {
                            Settings.IMeterRepository.inputTCErrorTP(MyApplication.getCurrentMeter().getId(), tc_error_tp.length() <= 0 ? null : tc_error_tp);
                            MyApplication.setCurrentMeter(Settings.IMeterRepository.getMeter(MyApplication.getCurrentMeter().getId()));
                        } catch (Throwable e) {
                        }
                    }
                });

        alertDialog.setNegativeButton(mActivity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public void NotifyButtonClick() {
        if (MyApplication.isNotifyEditable()) {
            mActivity.currentAccountNotify = AccountNotifyRepository.getAccountNotify(MyApplication.getCurrentMeter().getAccountId());
            AlertDialog.Builder alertDialog = MyApplication.newAlertDialog_Builder2Theme(mActivity);
            alertDialog.setTitle("Ввод информации по абоненту");

            final EditText input = new EditText(mActivity);
            // The static flag and region code carry the parsed format from this dialog to its save
            // handler.
            ChecksEditActivity.is_NotifyEdit_In_mobileFormat = false;
            ChecksEditActivity.stored_mobile_region_code = "";
            String editable_Text = mActivity.currentAccountNotify.getNotify();
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // Mobile masking applies only to an empty value or a 13-character value with 11 digits
            // and matching separators at indexes 1 and 5 (two spaces, two dashes, or "(" and ")").
            // Example: "8(701)1234567" keeps "8" as the region code and shows "+7(701)1234567".
            if (MyApplication.isNotifyEditMobileNumber() && (editable_Text.length() == 13 || editable_Text.length() == 0)) {
                if (editable_Text.length() == 13) {
                    // separator characters at positions 1 and 5
                    String zero = editable_Text.substring(1, 2);
                    String first = editable_Text.substring(5, 6);
                    String digits = editable_Text.replaceAll("[^0-9]", "");
                    if (((zero.equals(" ") && first.equals(" ")) || (zero.equals("-") && first.equals("-")) || (zero.equals("(") && first.equals(")")))
                            && digits.length() == 11) {
                        ChecksEditActivity.is_NotifyEdit_In_mobileFormat = true;
                        ChecksEditActivity.stored_mobile_region_code = editable_Text.substring(0, 1);
                        editable_Text = "+7" + editable_Text.substring(1);
                    }
                }
                // Numeric input with the "+7 ### ### ## ##" mask is used only for an empty value
                // or one that matched the mobile format.
                if (editable_Text.length() == 0 || ChecksEditActivity.is_NotifyEdit_In_mobileFormat) {
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    MaskedFormatter mf = new MaskedFormatter("+7 ### ### ## ##");
                    input.addTextChangedListener(new MaskedWatcher(mf, input));
                }
            }
            // An empty value in mobile mode starts as "+7" so the mask has its prefix.
            input.setText(MyApplication.isNotifyEditMobileNumber() && editable_Text.length() == 0 ? "+7" : editable_Text);

            alertDialog.setView(input);

            alertDialog.setPositiveButton(mActivity.getString(R.string.save),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AccountNotify accNotifyLocal = AccountNotifyRepository.getAccountNotify(MyApplication.getCurrentMeter().getAccountId());
                            String notify = input.getText().toString();
                            // A 14-character input starting with "+7" has the prefix replaced by
                            // the stored region code in mobile mode, otherwise by "8". Example:
                            // "+7(701)1234567" with region code "8" is stored as "8(701)1234567".
                            if (ChecksEditActivity.is_NotifyEdit_In_mobileFormat && notify.startsWith("+7") && notify.length() == 14) {
                                notify = ChecksEditActivity.stored_mobile_region_code + notify.substring(2);
                            } else if (notify.startsWith("+7") && notify.length() == 14) {
                                notify = "8" + notify.substring(2);
                            }
                            // Only digits are compared, so a change of separators alone is not
                            // written; on a change, both the screen copy and the freshly loaded
                            // record are updated and upserted.
                            if (!accNotifyLocal.getNotify().replaceAll("[^0-9]", "").equals(notify.replaceAll("[^0-9]", ""))) {
                                try {
                                    mActivity.currentAccountNotify.setNotify(notify);
                                    accNotifyLocal.setNotify(notify);
                                    AccountNotifyRepository.upsertAccountNotify(accNotifyLocal, true);
                                } catch (Throwable e) {
                                }
                            }
                        }
                    });

            alertDialog.setNegativeButton(mActivity.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alertDialog.show();
        } else {
            if (!mActivity.currentAccountNotify.isEmpty()) {

                // Keeps digits only and turns a leading 8 into +7. Example: "8(701)1234567"
                // becomes "+77011234567" for the dial intent.
                String phoneNumber = mActivity.currentAccountNotify.getNotify().replaceAll("[^0-9]", "");
                if (phoneNumber.startsWith("8")) phoneNumber = "+7" + phoneNumber.substring(1);
                final String finalPhoneNumber = phoneNumber;

                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getString(R.string.attention));
                builder.setMessage(mActivity.currentAccountNotify.getNotify());
                // The call button is added only when the contact contains at least one digit; the
                // dial intent opens the dialer and does not place the call.
                if (!phoneNumber.equals(""))
                    builder.setPositiveButton(mActivity.getString(R.string.call), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + finalPhoneNumber));
                            mActivity.startActivity(callIntent);
                        }
                    });
                builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
                builder.show();
            }
        }
    }
}
