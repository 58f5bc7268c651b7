/*
 * Screen for the meters of the current flat. It lets the user pick a typical case, take and
 * confirm a photo, and write the chosen case into the matching Tasks rows. MeterListAdapterTask
 * fills the list in the background, and onActivityLoaded then relies on meterList and
 * accountTypicalCases to set up the spinner, the panel visibility and the stored photo. The photo
 * flow runs as a chain of results: the camera returns REQUEST_TAKE_PHOTO, PhotoConfirmActivity
 * returns REQUEST_PHOTO_CONFIRM, and then the file is deleted or handed to PicturesSaveTask.
 * Several handlers use the first meter as the representative of the whole flat, and they find its
 * open task by its first check's id, agreement number and factory number where check_value is
 * NULL.
 */
package kz.norvelor.NewApp.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.async.MeterListAdapterTask;
import kz.norvelor.NewApp.async.PicturesSaveTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.FileUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class MeterListActivity extends BaseActivity {

    /**
     * Must be non-empty by the time any handler fires, because the preview, spinner, save and
     * photo code all read index 0.
     */
    public List<Meter> meterList;
    RecyclerView mListView;
    TextView mFlatNum;
    Spinner typicalCasesSpinner;
    ImageButton typicalCaseDescButton;
    ImageButton photoDialogButton;
    ImageButton photoPreviewButton;
    LinearLayout meter_tc_save_btn;
    LinearLayout meter_tc_view;
    /**
     * The stored photo of the first meter's open task, loaded in onActivityLoaded; saving is
     * refused while it is null.
     */
    Bitmap oldBmp;
    /**
     * Being static, the path of the file given to the camera is shared by every instance of this
     * activity in the process. It survives the activity being recreated while the camera app is in
     * front.
     */
    public static String mCurrentPhotoPath;

    /**
     * Options for the spinner; the spinner's item id is used directly as an index into this list.
     */
    public List<TypicalCase> accountTypicalCases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.meter_list_activity);

        mFlatNum = findViewById(R.id.flat_num);
        mListView = findViewById(R.id.meter_list_view);

        // Shows the flat id with one trailing comma removed: "12," becomes "12", "12,3," becomes
        // "12,3", and "12,3" is left as it is.
        mFlatNum.setText(MyApplication.getCurrentFlat().getId().toString().endsWith(",") ? MyApplication.getCurrentFlat().getId().toString().substring(0, MyApplication.getCurrentFlat().getId().toString().lastIndexOf(',')) : MyApplication.getCurrentFlat().getId().toString());
        try {
            // The listeners below are attached right after the task starts, before its results
            // arrive. They read meterList and accountTypicalCases only when they fire.
            new MeterListAdapterTask(this, _dialog, mListView).execute();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        getTypicalCaseDescButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the comment of whichever typical case is currently selected.
                TypicalCase tc = (TypicalCase) getTypicalCasesSpinner().getSelectedItem();
                AlertDialog dialog = MyApplication.newAlertDialog_Builder2Theme(MeterListActivity.this).create();
                dialog.setTitle(getString(R.string.description));
                dialog.setMessage(tc.getComment());
                // The OK button has no action of its own; pressing it just dismisses the dialog.
                dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });

        getPhotoPreviewButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MeterListActivity.this, PhotoPreviewActivity.class);
                // Looks up the first meter's open task. Its first column, the task id, is what
                // PhotoPreviewActivity receives, and when no row matches nothing opens.
                Cursor cursor = RepositoryHelper.executeCursor("SELECT * FROM Tasks WHERE Task_ID=? AND  agreement_num=? AND factory_number=? AND check_value is NULL",
                        new String[]{String.valueOf((meterList.get(0).getCheckInfoList().get(0)).getId()), String.valueOf(meterList.get(0).getAgreementNum()), meterList.get(0).getFactoryNumber()});
                if (cursor.moveToFirst()) {
                    i.putExtra("TaskID", cursor.getInt(0));
                    MeterListActivity.this.startActivityForResult(i, ChecksEditActivity.PHOTO_PREVIEW_REQUEST_CODE);
                    cursor.close();
                }
                cursor.close();
            }
        });

        getPhotoDialogButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is launched only when requestPermission reports the permission as
                // granted; otherwise the rationale is shown instead.
                if ((MyApplication.requestPermission(MeterListActivity.this, Manifest.permission.CAMERA))) {
                    try {
                        takePhotoByIntent();
                    } catch (Exception e) {
                        // An exception without a message makes requireNonNull throw
                        // NullPointerException here instead of showing a toast.
                        showMessage(Objects.requireNonNull(e.getMessage()));
                    }
                } else {
                    MyApplication.showPermissionRationale(MeterListActivity.this, Manifest.permission.CAMERA);
                }
            }
        });

        getTypicalCasesSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label turns green when the selection equals the first meter's saved case and
                // red when it differs, which marks an unsaved choice. For ArrayAdapter the id
                // equals the position, so picking the third entry gives id 2, which is then
                // compared with accountTypicalCases.get(2).
                if (Objects.equals(meterList.get(0).getTypicalCase().getCode(), accountTypicalCases.get((int)id).getCode())) {
                    getTextViewFromSaveButton().setTextColor(Color.GREEN);
                } else {
                    getTextViewFromSaveButton().setTextColor(Color.RED);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when a photo exists and the chosen case differs from the first
                // meter's current one; each check shows its own message when it fails.
                if (checkAndSave())
                    if (selectTC_Id()) {
                        // Each meter's open task gets the selected case code, the current time and
                        // 1. The case is then copied onto the meter so later comparisons see it as
                        // saved, and meters without an open row are skipped.
                        for (int i = 0; i < meterList.size(); i++) {
                            Cursor cursor = RepositoryHelper.executeCursor("SELECT * FROM Tasks WHERE Task_ID=? AND  agreement_num=? AND factory_number=? AND check_value is NULL",
                                    new String[]{String.valueOf((meterList.get(i).getCheckInfoList().get(0)).getId()), String.valueOf(meterList.get(i).getAgreementNum()), meterList.get(i).getFactoryNumber()});
                            if (cursor.moveToFirst()) {
                                TypicalCase typicalCase = getTypicalCase();
                                // The case code is parsed as an integer, so a non-numeric code
                                // throws NumberFormatException at this point.
                                Settings.ITaskRepository.update(cursor.getInt(0), Integer.valueOf(typicalCase.getCode()), DateUtil.now(), 1);
                                meterList.get(i).setTypicalCase(getTypicalCase());
                            }
                            cursor.close();
                        }
                        getTextViewFromSaveButton().setTextColor(Color.GREEN);
                        showMessage(getString(R.string.checks_have_been_successfully_saved));
                    }
            }
        });
    }

    /**
     * Saves nothing itself: it returns true only when oldBmp holds a photo, and otherwise shows
     * the need_photo toast.
     */
    private boolean checkAndSave() {
        boolean isGood = true;
        if (oldBmp == null) {
            showMessage(this.getString(R.string.need_photo), Toast.LENGTH_LONG);
            isGood = false;
        }

        if (isGood) {
            return true;
        }

        return false;
    }

    /**
     * Returns false and shows need_TC when the selected case is the same as the first meter's
     * current case, since there would be nothing new to write.
     */
    private boolean selectTC_Id() {
        if (Objects.equals(meterList.get(0).getTypicalCase().getCode(), getTypicalCase().getCode())) {
            showMessage(this.getString(R.string.need_TC), Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    private void takePhotoByIntent() {
        // The grant flags let the camera app write to the output URI passed below.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        File photoFile = null;
        try {
            // If creating the file fails, the error is logged and the camera is not launched, and
            // mCurrentPhotoPath keeps its earlier value.
            photoFile = FileUtil.createImageFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        Uri photoURI;
        // On API levels below 24 a plain file URI is passed. From 24 on, a content URI from
        // FileProvider is used; its authority string must match the provider declared for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoURI = Uri.fromFile(photoFile);
        } else {
            photoURI = FileProvider.getUriForFile(this, "kz.norvelor.NewApp.activities.fileprovider", photoFile);
        }
        // The camera writes the full image into this file, so onActivityResult reads
        // mCurrentPhotoPath and not the returned intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        // When no app can handle the capture intent, nothing starts and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            this.startActivityForResult(takePictureIntent, ChecksEditActivity.REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ChecksEditActivity.REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PhotoConfirmActivity.class);
                intent.putExtra("photoPath", mCurrentPhotoPath);
                // PhotoConfirmActivity reads the plan date from MyApplication.getCurrentMeter(),
                // so the current meter must be set before it starts.
                MyApplication.setCurrentMeter(meterList.get(0));
                this.startActivityForResult(intent, ChecksEditActivity.REQUEST_PHOTO_CONFIRM);
            }
        } else if (requestCode == ChecksEditActivity.REQUEST_PHOTO_CONFIRM) {
            if (resultCode == RESULT_OK) {
                // DELETE removes the captured file; OVERWRITE or ADD is passed to PicturesSaveTask
                // together with the same path.
                int desicion = data.getExtras().getInt("desicion");
                if (desicion == PhotoConfirmActivity.Params.DELETE) {
                    FileUtil.delete(mCurrentPhotoPath);
                } else {
                    new PicturesSaveTask(MeterListActivity.this, _dialog, desicion, mCurrentPhotoPath).execute();
                }
            }
        }
    }

    /**
     * Finds the view once and caches it; the other getters below follow the same lazy lookup.
     */
    public Spinner getTypicalCasesSpinner() {
        if (typicalCasesSpinner == null)
            typicalCasesSpinner = findViewById(R.id.meter_tc_spinner);

        return typicalCasesSpinner;
    }

    public TypicalCase getTypicalCase() {
        Spinner spinner = getTypicalCasesSpinner();
        return (TypicalCase) spinner.getSelectedItem();
    }

    public ImageButton getPhotoPreviewButton() {
        if (photoPreviewButton == null)
            photoPreviewButton = findViewById(R.id.meter_tc_preview_photo_btn);

        return photoPreviewButton;
    }

    public LinearLayout getSaveButton() {
        if (meter_tc_save_btn == null)
            meter_tc_save_btn = findViewById(R.id.meter_tc_save_btn);

        return meter_tc_save_btn;
    }

    public TextView getTextViewFromSaveButton() {
        LinearLayout button = getSaveButton();
        return button.findViewById(R.id.custom_button_TextView);
    }

    public LinearLayout getMeterTCView() {
        if (meter_tc_view == null)
            meter_tc_view = findViewById(R.id.meter_tc_view);

        return meter_tc_view;
    }

    private ImageButton getTypicalCaseDescButton() {
        if (typicalCaseDescButton == null)
            typicalCaseDescButton = findViewById(R.id.meter_tc_desc_btn);

        return typicalCaseDescButton;
    }

    public ImageButton getPhotoDialogButton() {
        if (photoDialogButton == null)
            photoDialogButton = findViewById(R.id.meter_tc_take_photo_btn);

        return photoDialogButton;
    }

    /**
     * The spinner is selected only when a default is given; otherwise it keeps the adapter's first
     * position.
     */
    public void fillTypicalCasesSpinner(Spinner spinner, List<TypicalCase> list, TypicalCase defaultValue) {
        ArrayAdapter<TypicalCase> adapter = new ArrayAdapter<TypicalCase>(getApplicationContext(), R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        if (defaultValue != null) {
            spinner.setSelection(adapter.getPosition(defaultValue), true);
        }
    }

    @Override
    public void onActivityLoaded() {
        // Becomes true only when the list adapter is set and the account has typical cases to
        // offer.
        boolean hasItemsToDisplay = false;

        if (mListView.getAdapter() != null) {
            TypicalCase defaultValue = null;
            for (Meter meter : meterList) {
                if (accountTypicalCases != null && accountTypicalCases.size() > 0) {
                    if (meter.getCheckInfoList() == null) {
                        // Check lists are fetched from the repository only for meters that do not
                        // have one loaded yet.
                        meter.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(meter.getId(), meter.getAccountId()));
                    }
                    List<CheckInfo> checkInfoList = meter.getCheckInfoList();
                    if (checkInfoList != null && checkInfoList.size() > 0) {
                        CheckInfo checkInfo = checkInfoList.get(0);
                        // A null or 0 id means no case was chosen. Otherwise ids are matched to
                        // codes as text, so id 5 matches code "5".
                        if (checkInfo.typicalCaseId != null && checkInfo.typicalCaseId != 0) {
                            for (int i = 0; i < accountTypicalCases.size(); i++) {
                                TypicalCase tc = accountTypicalCases.get(i);
                                if (tc.getCode().equals(checkInfo.typicalCaseId.toString())) {
                                    defaultValue = tc;
                                    break;
                                }
                            }
                        }
                    }
                    // The spinner is refilled for every meter. defaultValue is not reset between
                    // meters, so the last match found carries over to later meters that have none.
                    fillTypicalCasesSpinner(getTypicalCasesSpinner(), accountTypicalCases, defaultValue);

                    if (defaultValue == null) {
                        // This pass makes sure every meter has its check list loaded.
                        for (Meter _meter : meterList) {
                            if (_meter.getCheckInfoList() == null) {
                                _meter.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(_meter.getId(), _meter.getAccountId()));
                            }
                            List<CheckInfo> checkInfoList1 = _meter.getCheckInfoList();
                            if (checkInfoList1 != null && checkInfoList1.size() > 0) {
                                for (CheckInfo _checkInfo : checkInfoList1) {
                                    if (_checkInfo.hasPhoto || _checkInfo.typicalCaseId != null || _checkInfo.checkValue != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    hasItemsToDisplay = true;
                }
            }
        }

        // True as soon as any check of any meter holds a reading; once a value is recorded, the
        // typical-case panel stays hidden.
        boolean hasCheckValue = false;
        for (Meter meter : meterList) {
            for (CheckInfo ci : meter.getCheckInfoList()) {
                if (ci.checkValue != null) {
                    hasCheckValue = true;
                    break;
                }
            }
            if (hasCheckValue) {
                break;
            }
        }

        if (hasItemsToDisplay && !hasCheckValue) {
            getMeterTCView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the panel but keeps its space in the layout.
            getMeterTCView().setVisibility(View.INVISIBLE);
        }

        Cursor cursor = RepositoryHelper.executeCursor("SELECT * FROM Tasks WHERE Task_ID=? AND  agreement_num=? AND factory_number=? AND check_value is NULL",
                new String[]{String.valueOf((meterList.get(0).getCheckInfoList().get(0)).getId()), String.valueOf(meterList.get(0).getAgreementNum()), meterList.get(0).getFactoryNumber()});
        // When no open task matches, oldBmp and the preview button's visibility are left
        // unchanged.
        if (cursor.moveToFirst()) {
            oldBmp = Settings.IPhotoCheckDbService.getPhoto(cursor.getInt(0));
            if (oldBmp == null) {
                getPhotoPreviewButton().setVisibility(View.INVISIBLE);
            } else {
                getPhotoPreviewButton().setVisibility(View.VISIBLE);
            }
        }
        cursor.close();
    }
}
