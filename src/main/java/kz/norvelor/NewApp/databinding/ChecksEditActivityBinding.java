/*
 * Binds the views of the checks_edit_activity layout to typed, final fields, so that the code
 * using this screen reaches each view directly instead of looking it up again. Control enters
 * through either inflate overload or through bind. inflate inflates the layout, attaches it to the
 * parent only if asked, and hands the root to bind. bind looks up every required id below the root
 * in a fixed order. It either passes all the views to the private constructor or stops at the
 * first missing one and throws NullPointerException naming it. The only state is the set of
 * references assigned once in the constructor.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

/**
 * Instances can be created only through bind, directly or through inflate, because the constructor
 * is private. Every field is final and is set exactly once, so a binding keeps pointing at the
 * same view tree for its whole life.
 */
public final class ChecksEditActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to LinearLayout, so a layout
   * whose root is another type fails with ClassCastException at the constructor call, after all
   * the child lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * AccountComments and accountComments come from two different ids, R.id.Account_Comments and
   * R.id.account_comments. Java names are case-sensitive, so these are separate views, and a
   * one-letter case slip in calling code silently picks the other one.
   */
  @NonNull
  public final TextView AccountComments;

  @NonNull
  public final TextView accountComments;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView addressCheckEdit;

  /**
   * btnDelete is the only plain Button here; the other clickable controls are ImageButton fields,
   * or the nested saveButton binding.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageButton checkImgLoadBtn;

  /**
   * chekPanel is bound from R.id.chek_panel; the spelling of the field follows that id, and
   * renaming either side breaks the lookup.
   */
  @NonNull
  public final LinearLayout chekPanel;

  /**
   * First of five views bound for the day row: the edit box, the focus radio button, the
   * microphone and picture buttons, and the enclosing panel. The evening and night rows below
   * repeat the same five types under the same suffixes, so code that handles one row can be
   * mirrored for the others.
   */
  @NonNull
  public final EditText dayCheckEdit;

  @NonNull
  public final RadioButton dayCheckFocus;

  @NonNull
  public final ImageButton dayCheckMicrophone;

  @NonNull
  public final LinearLayout dayCheckPanel;

  @NonNull
  public final ImageButton dayCheckPicture;

  @NonNull
  public final ImageButton enterNewTp;

  /**
   * Evening row, with the same five-view shape as the day row: EditText, RadioButton, two
   * ImageButtons and a LinearLayout panel.
   */
  @NonNull
  public final EditText eveningCheckEdit;

  @NonNull
  public final RadioButton eveningCheckFocus;

  @NonNull
  public final ImageButton eveningCheckMicrophone;

  @NonNull
  public final LinearLayout eveningCheckPanel;

  @NonNull
  public final ImageButton eveningCheckPicture;

  @NonNull
  public final TextView factoryNumber;

  /**
   * labelCurrent and labelVoltage pair with textCurrent and textVoltage further down; each pair is
   * two separate TextView lookups, and both must exist.
   */
  @NonNull
  public final TextView labelCurrent;

  @NonNull
  public final TextView labelVoltage;

  /**
   * layoutPrec pairs with the TextView tvPrec, just as layoutPrevs groups the three numbered slots
   * that follow.
   */
  @NonNull
  public final LinearLayout layoutPrec;

  /**
   * layoutPrev1 to layoutPrev3 form three parallel slots. Each has tvPrevNDate and tvPrevNValue,
   * and slots 2 and 3 also have a bare tvPrevN. There is no tvPrev1 field; the unnumbered tvPrev
   * and lblPrev stand apart from the slots.
   */
  @NonNull
  public final LinearLayout layoutPrev1;

  @NonNull
  public final LinearLayout layoutPrev2;

  @NonNull
  public final LinearLayout layoutPrev3;

  @NonNull
  public final LinearLayout layoutPrevs;

  @NonNull
  public final TextView lblPrev;

  @NonNull
  public final LinearLayout mainMenu;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView meterTypeName;

  @NonNull
  public final ImageButton nextButton;

  /**
   * Night row, matching the day and evening rows view for view.
   */
  @NonNull
  public final EditText nightCheckEdit;

  @NonNull
  public final RadioButton nightCheckFocus;

  @NonNull
  public final ImageButton nightCheckMicrophone;

  @NonNull
  public final LinearLayout nightCheckPanel;

  @NonNull
  public final ImageButton nightCheckPicture;

  @NonNull
  public final ImageButton notifyButton;

  /**
   * photoPreview is an ImageButton, not an ImageView, so it can receive clicks like the other
   * image buttons.
   */
  @NonNull
  public final ImageButton photoPreview;

  @NonNull
  public final TextView planDates;

  @NonNull
  public final TextView pointName;

  @NonNull
  public final LinearLayout pointNameLayout;

  @NonNull
  public final ImageButton previousButton;

  /**
   * Unlike every other field, this holds a nested binding rather than a View. bind builds it from
   * the view with id save_button, and the children of that included layout are reached through
   * this object.
   */
  @NonNull
  public final CustomButtonBinding saveButton;

  @NonNull
  public final TextView seatName;

  @NonNull
  public final TextView textCurrent;

  @NonNull
  public final TextView textVoltage;

  @NonNull
  public final TextView tpName;

  @NonNull
  public final LinearLayout tpNameLayout;

  @NonNull
  public final TextView tvPrec;

  @NonNull
  public final TextView tvPrev;

  @NonNull
  public final TextView tvPrev1Date;

  @NonNull
  public final TextView tvPrev1Value;

  @NonNull
  public final TextView tvPrev2;

  @NonNull
  public final TextView tvPrev2Date;

  @NonNull
  public final TextView tvPrev2Value;

  @NonNull
  public final TextView tvPrev3;

  @NonNull
  public final TextView tvPrev3Date;

  @NonNull
  public final TextView tvPrev3Value;

  /**
   * typicalCaseDescButton and typicalCasesSpinner are bound separately, so the binding itself
   * creates no link between the button and the spinner's selection.
   */
  @NonNull
  public final ImageButton typicalCaseDescButton;

  @NonNull
  public final Spinner typicalCasesSpinner;

  @NonNull
  public final ImageView utilityIcon;

  /**
   * Performs no checks and just stores each argument. Non-null values are guaranteed by bind,
   * which returns before reaching the constructor if any lookup comes back null. The parameter
   * order must match the argument order in bind exactly.
   */
  private ChecksEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AccountComments, @NonNull TextView accountComments,
      @NonNull TextView accountName, @NonNull TextView addressCheckEdit, @NonNull Button btnDelete,
      @NonNull ImageButton checkImgLoadBtn, @NonNull LinearLayout chekPanel,
      @NonNull EditText dayCheckEdit, @NonNull RadioButton dayCheckFocus,
      @NonNull ImageButton dayCheckMicrophone, @NonNull LinearLayout dayCheckPanel,
      @NonNull ImageButton dayCheckPicture, @NonNull ImageButton enterNewTp,
      @NonNull EditText eveningCheckEdit, @NonNull RadioButton eveningCheckFocus,
      @NonNull ImageButton eveningCheckMicrophone, @NonNull LinearLayout eveningCheckPanel,
      @NonNull ImageButton eveningCheckPicture, @NonNull TextView factoryNumber,
      @NonNull TextView labelCurrent, @NonNull TextView labelVoltage,
      @NonNull LinearLayout layoutPrec, @NonNull LinearLayout layoutPrev1,
      @NonNull LinearLayout layoutPrev2, @NonNull LinearLayout layoutPrev3,
      @NonNull LinearLayout layoutPrevs, @NonNull TextView lblPrev, @NonNull LinearLayout mainMenu,
      @NonNull TextView message, @NonNull TextView meterTypeName, @NonNull ImageButton nextButton,
      @NonNull EditText nightCheckEdit, @NonNull RadioButton nightCheckFocus,
      @NonNull ImageButton nightCheckMicrophone, @NonNull LinearLayout nightCheckPanel,
      @NonNull ImageButton nightCheckPicture, @NonNull ImageButton notifyButton,
      @NonNull ImageButton photoPreview, @NonNull TextView planDates, @NonNull TextView pointName,
      @NonNull LinearLayout pointNameLayout, @NonNull ImageButton previousButton,
      @NonNull CustomButtonBinding saveButton, @NonNull TextView seatName,
      @NonNull TextView textCurrent, @NonNull TextView textVoltage, @NonNull TextView tpName,
      @NonNull LinearLayout tpNameLayout, @NonNull TextView tvPrec, @NonNull TextView tvPrev,
      @NonNull TextView tvPrev1Date, @NonNull TextView tvPrev1Value, @NonNull TextView tvPrev2,
      @NonNull TextView tvPrev2Date, @NonNull TextView tvPrev2Value, @NonNull TextView tvPrev3,
      @NonNull TextView tvPrev3Date, @NonNull TextView tvPrev3Value,
      @NonNull ImageButton typicalCaseDescButton, @NonNull Spinner typicalCasesSpinner,
      @NonNull ImageView utilityIcon) {
    this.rootView = rootView;
    this.AccountComments = AccountComments;
    this.accountComments = accountComments;
    this.accountName = accountName;
    this.addressCheckEdit = addressCheckEdit;
    this.btnDelete = btnDelete;
    this.checkImgLoadBtn = checkImgLoadBtn;
    this.chekPanel = chekPanel;
    this.dayCheckEdit = dayCheckEdit;
    this.dayCheckFocus = dayCheckFocus;
    this.dayCheckMicrophone = dayCheckMicrophone;
    this.dayCheckPanel = dayCheckPanel;
    this.dayCheckPicture = dayCheckPicture;
    this.enterNewTp = enterNewTp;
    this.eveningCheckEdit = eveningCheckEdit;
    this.eveningCheckFocus = eveningCheckFocus;
    this.eveningCheckMicrophone = eveningCheckMicrophone;
    this.eveningCheckPanel = eveningCheckPanel;
    this.eveningCheckPicture = eveningCheckPicture;
    this.factoryNumber = factoryNumber;
    this.labelCurrent = labelCurrent;
    this.labelVoltage = labelVoltage;
    this.layoutPrec = layoutPrec;
    this.layoutPrev1 = layoutPrev1;
    this.layoutPrev2 = layoutPrev2;
    this.layoutPrev3 = layoutPrev3;
    this.layoutPrevs = layoutPrevs;
    this.lblPrev = lblPrev;
    this.mainMenu = mainMenu;
    this.message = message;
    this.meterTypeName = meterTypeName;
    this.nextButton = nextButton;
    this.nightCheckEdit = nightCheckEdit;
    this.nightCheckFocus = nightCheckFocus;
    this.nightCheckMicrophone = nightCheckMicrophone;
    this.nightCheckPanel = nightCheckPanel;
    this.nightCheckPicture = nightCheckPicture;
    this.notifyButton = notifyButton;
    this.photoPreview = photoPreview;
    this.planDates = planDates;
    this.pointName = pointName;
    this.pointNameLayout = pointNameLayout;
    this.previousButton = previousButton;
    this.saveButton = saveButton;
    this.seatName = seatName;
    this.textCurrent = textCurrent;
    this.textVoltage = textVoltage;
    this.tpName = tpName;
    this.tpNameLayout = tpNameLayout;
    this.tvPrec = tvPrec;
    this.tvPrev = tvPrev;
    this.tvPrev1Date = tvPrev1Date;
    this.tvPrev1Value = tvPrev1Value;
    this.tvPrev2 = tvPrev2;
    this.tvPrev2Date = tvPrev2Date;
    this.tvPrev2Value = tvPrev2Value;
    this.tvPrev3 = tvPrev3;
    this.tvPrev3Date = tvPrev3Date;
    this.tvPrev3Value = tvPrev3Value;
    this.typicalCaseDescButton = typicalCaseDescButton;
    this.typicalCasesSpinner = typicalCasesSpinner;
    this.utilityIcon = utilityIcon;
  }

  /**
   * Satisfies ViewBinding with the narrower return type LinearLayout, which Java allows as a
   * covariant override.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, for example to hand to setContentView after
    // inflate.
    return rootView;
  }

  @NonNull
  public static ChecksEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. With no parent, the LayoutInflater has
    // nothing to resolve the root's layout_ attributes against, so they are not turned into
    // LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecksEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With true,
    // LayoutInflater returns the parent instead of the layout root, and bind would then search and
    // cast the wrong view. Attachment is done by hand on the next lines instead.
    View root = inflater.inflate(R.layout.checks_edit_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; a null parent here throws
      // NullPointerException before any binding is made. If a parent is given but attachToParent
      // is false, the parent only supplies layout params during inflation.
      parent.addView(root);
    }
    // root is the layout's own root view whether or not it was attached, so bind sees the same
    // tree either way.
    return bind(root);
  }

  @NonNull
  public static ChecksEditActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for use in the error message.
    int id;
    // A break from any check jumps to the statements after this block. The only normal exit is the
    // return at its end, so falling out means some required view was missing.
    missingId: {
      // The lookups run in this fixed order. When several views are missing, only the first one
      // met in this order is reported.
      id = R.id.Account_Comments;
      // ViewBindings.findChildViewById searches the views under rootView. The generic result is
      // cast to the declared type on assignment, so a view that exists but has another type throws
      // ClassCastException here instead of reaching the missing-id path.
      TextView AccountComments = ViewBindings.findChildViewById(rootView, id);
      if (AccountComments == null) {
        break missingId;
      }

      id = R.id.account_comments;
      TextView accountComments = ViewBindings.findChildViewById(rootView, id);
      if (accountComments == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.address_CheckEdit;
      TextView addressCheckEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressCheckEdit == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.check_img_load_btn;
      ImageButton checkImgLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkImgLoadBtn == null) {
        break missingId;
      }

      id = R.id.chek_panel;
      // chekPanel is looked up by R.id.chek_panel, spelled as the id is in the layout;
      // R.id.check_panel would be a different, and here unknown, resource.
      LinearLayout chekPanel = ViewBindings.findChildViewById(rootView, id);
      if (chekPanel == null) {
        break missingId;
      }

      // The day, evening and night lookups each run through edit, focus, microphone, panel and
      // picture in that order. Missing any one of them stops the whole bind.
      id = R.id.day_check_edit;
      EditText dayCheckEdit = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckEdit == null) {
        break missingId;
      }

      id = R.id.day_check_focus;
      RadioButton dayCheckFocus = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckFocus == null) {
        break missingId;
      }

      id = R.id.day_check_microphone;
      ImageButton dayCheckMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckMicrophone == null) {
        break missingId;
      }

      id = R.id.day_check_panel;
      LinearLayout dayCheckPanel = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckPanel == null) {
        break missingId;
      }

      id = R.id.day_check_picture;
      ImageButton dayCheckPicture = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckPicture == null) {
        break missingId;
      }

      id = R.id.enter_new_tp;
      ImageButton enterNewTp = ViewBindings.findChildViewById(rootView, id);
      if (enterNewTp == null) {
        break missingId;
      }

      id = R.id.evening_check_edit;
      EditText eveningCheckEdit = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckEdit == null) {
        break missingId;
      }

      id = R.id.evening_check_focus;
      RadioButton eveningCheckFocus = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckFocus == null) {
        break missingId;
      }

      id = R.id.evening_check_microphone;
      ImageButton eveningCheckMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckMicrophone == null) {
        break missingId;
      }

      id = R.id.evening_check_panel;
      LinearLayout eveningCheckPanel = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckPanel == null) {
        break missingId;
      }

      id = R.id.evening_check_picture;
      ImageButton eveningCheckPicture = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckPicture == null) {
        break missingId;
      }

      id = R.id.factory_number;
      TextView factoryNumber = ViewBindings.findChildViewById(rootView, id);
      if (factoryNumber == null) {
        break missingId;
      }

      id = R.id.labelCurrent;
      TextView labelCurrent = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrent == null) {
        break missingId;
      }

      id = R.id.labelVoltage;
      TextView labelVoltage = ViewBindings.findChildViewById(rootView, id);
      if (labelVoltage == null) {
        break missingId;
      }

      id = R.id.layoutPrec;
      LinearLayout layoutPrec = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrec == null) {
        break missingId;
      }

      // The three numbered previous-value containers are looked up one after another. Their date
      // and value TextViews are checked much later, near the end of the block.
      id = R.id.layoutPrev1;
      LinearLayout layoutPrev1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrev1 == null) {
        break missingId;
      }

      id = R.id.layoutPrev2;
      LinearLayout layoutPrev2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrev2 == null) {
        break missingId;
      }

      id = R.id.layoutPrev3;
      LinearLayout layoutPrev3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrev3 == null) {
        break missingId;
      }

      id = R.id.layoutPrevs;
      LinearLayout layoutPrevs = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrevs == null) {
        break missingId;
      }

      id = R.id.lblPrev;
      TextView lblPrev = ViewBindings.findChildViewById(rootView, id);
      if (lblPrev == null) {
        break missingId;
      }

      id = R.id.main_menu;
      LinearLayout mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.meter_type_name;
      TextView meterTypeName = ViewBindings.findChildViewById(rootView, id);
      if (meterTypeName == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.night_check_edit;
      EditText nightCheckEdit = ViewBindings.findChildViewById(rootView, id);
      if (nightCheckEdit == null) {
        break missingId;
      }

      id = R.id.night_check_focus;
      RadioButton nightCheckFocus = ViewBindings.findChildViewById(rootView, id);
      if (nightCheckFocus == null) {
        break missingId;
      }

      id = R.id.night_check_microphone;
      ImageButton nightCheckMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (nightCheckMicrophone == null) {
        break missingId;
      }

      id = R.id.night_check_panel;
      LinearLayout nightCheckPanel = ViewBindings.findChildViewById(rootView, id);
      if (nightCheckPanel == null) {
        break missingId;
      }

      id = R.id.night_check_picture;
      ImageButton nightCheckPicture = ViewBindings.findChildViewById(rootView, id);
      if (nightCheckPicture == null) {
        break missingId;
      }

      id = R.id.notify_button;
      ImageButton notifyButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyButton == null) {
        break missingId;
      }

      id = R.id.photo_preview;
      ImageButton photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = R.id.plan_dates;
      TextView planDates = ViewBindings.findChildViewById(rootView, id);
      if (planDates == null) {
        break missingId;
      }

      id = R.id.point_name;
      TextView pointName = ViewBindings.findChildViewById(rootView, id);
      if (pointName == null) {
        break missingId;
      }

      id = R.id.point_name_layout;
      LinearLayout pointNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointNameLayout == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      // Held as a plain View because it is not stored directly. Only its nested binding, created
      // on the next statement, reaches the constructor.
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      // Built right after the null check, so the nested binding exists before the remaining
      // lookups run. Any failure inside CustomButtonBinding.bind happens here, ahead of seat_name
      // and the views after it.
      CustomButtonBinding binding_saveButton = CustomButtonBinding.bind(saveButton);

      id = R.id.seat_name;
      TextView seatName = ViewBindings.findChildViewById(rootView, id);
      if (seatName == null) {
        break missingId;
      }

      id = R.id.textCurrent;
      TextView textCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textCurrent == null) {
        break missingId;
      }

      id = R.id.textVoltage;
      TextView textVoltage = ViewBindings.findChildViewById(rootView, id);
      if (textVoltage == null) {
        break missingId;
      }

      id = R.id.tp_name;
      TextView tpName = ViewBindings.findChildViewById(rootView, id);
      if (tpName == null) {
        break missingId;
      }

      id = R.id.tp_name_layout;
      LinearLayout tpNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (tpNameLayout == null) {
        break missingId;
      }

      id = R.id.tvPrec;
      TextView tvPrec = ViewBindings.findChildViewById(rootView, id);
      if (tvPrec == null) {
        break missingId;
      }

      id = R.id.tvPrev;
      TextView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      // tvPrev1Date and tvPrev1Value belong to layoutPrev1. For example, a layout missing only
      // tvPrev2Value passes every earlier check and breaks here with id equal to
      // R.id.tvPrev2Value.
      id = R.id.tvPrev1Date;
      TextView tvPrev1Date = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev1Date == null) {
        break missingId;
      }

      id = R.id.tvPrev1Value;
      TextView tvPrev1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev1Value == null) {
        break missingId;
      }

      id = R.id.tvPrev2;
      TextView tvPrev2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev2 == null) {
        break missingId;
      }

      id = R.id.tvPrev2Date;
      TextView tvPrev2Date = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev2Date == null) {
        break missingId;
      }

      id = R.id.tvPrev2Value;
      TextView tvPrev2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev2Value == null) {
        break missingId;
      }

      id = R.id.tvPrev3;
      TextView tvPrev3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev3 == null) {
        break missingId;
      }

      id = R.id.tvPrev3Date;
      TextView tvPrev3Date = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev3Date == null) {
        break missingId;
      }

      id = R.id.tvPrev3Value;
      TextView tvPrev3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev3Value == null) {
        break missingId;
      }

      id = R.id.typical_case_desc_button;
      ImageButton typicalCaseDescButton = ViewBindings.findChildViewById(rootView, id);
      if (typicalCaseDescButton == null) {
        break missingId;
      }

      id = R.id.typical_cases_spinner;
      // The Spinner is only bound here; no adapter or selection is set by this code.
      Spinner typicalCasesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typicalCasesSpinner == null) {
        break missingId;
      }

      // Last lookup in the chain. Getting past it means all the required ids were found, and
      // control reaches the constructor call.
      id = R.id.utility_icon;
      ImageView utilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (utilityIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many neighbours share the
      // TextView or ImageButton type, so swapping two of them still compiles but binds each field
      // to the other view. The cast of rootView to LinearLayout is the only check on the root's
      // type.
      return new ChecksEditActivityBinding((LinearLayout) rootView, AccountComments, accountComments,
          accountName, addressCheckEdit, btnDelete, checkImgLoadBtn, chekPanel, dayCheckEdit,
          dayCheckFocus, dayCheckMicrophone, dayCheckPanel, dayCheckPicture, enterNewTp,
          eveningCheckEdit, eveningCheckFocus, eveningCheckMicrophone, eveningCheckPanel,
          eveningCheckPicture, factoryNumber, labelCurrent, labelVoltage, layoutPrec, layoutPrev1,
          layoutPrev2, layoutPrev3, layoutPrevs, lblPrev, mainMenu, message, meterTypeName,
          nextButton, nightCheckEdit, nightCheckFocus, nightCheckMicrophone, nightCheckPanel,
          nightCheckPicture, notifyButton, photoPreview, planDates, pointName, pointNameLayout,
          previousButton, binding_saveButton, seatName, textCurrent, textVoltage, tpName,
          tpNameLayout, tvPrec, tvPrev, tvPrev1Date, tvPrev1Value, tvPrev2, tvPrev2Date,
          tvPrev2Value, tvPrev3, tvPrev3Date, tvPrev3Value, typicalCaseDescButton,
          typicalCasesSpinner, utilityIcon);
    }
    // Turns the numeric id into its full resource name for the message, for example "Missing
    // required view with ID: kz.norvelor.NewApp:id/tp_name".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, after the one id that failed has been turned into its resource
    // name, so the exception tells which required view is missing rather than just that a lookup
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
