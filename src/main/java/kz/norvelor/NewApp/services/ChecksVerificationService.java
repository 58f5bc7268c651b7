package kz.norvelor.NewApp.services;

import java.math.BigDecimal;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

//
// сервис для дополнительной проверки показаний
//
public class ChecksVerificationService {
    /**
     * Decides per check whether a photo is required, so the rule can differ between setups.
     */
    private final IPhotoStrategy mPhotoStrategy;

    public ChecksVerificationService(IPhotoStrategy photoStrategy){
        mPhotoStrategy = photoStrategy;
    }

    //
    // проверка необходимости в фото
    //
    public boolean needPhoto(CheckInfo checkInfo, TypicalCase typicalCase){
        return mPhotoStrategy.needPhoto(checkInfo, typicalCase);
    }

    /**
     * True when the current meter's planned check date is today or earlier.
     */
    public boolean isValidDate()
    {
        return DateUtil.beforeOrEquals(MyApplication.getCurrentMeter().getPlanCheckDate(), DateUtil.now());
    }

    //
    // рассчетые значение оказывается в несколько раз выше по сравнению со средним
    // месяцем, что является редким явлением
    //
    public boolean areGreaterThanMiddleMonthMult(Double value, CheckInfo checkInfo){

        // Missing input never counts as an anomaly.
        if(checkInfo == null || value == null){
            return false;
        }

        // Consumption is the new value minus the previous reading. With an average of 50 and a
        // multiplier M, it is flagged only when it exceeds 50*M. An average of zero or below never
        // flags.
        return (value - checkInfo.prevValue) > (checkInfo.middleMonthValue * Settings.MIDDLE_MONTH_VALUE_MULTIPLIER)
                && checkInfo.middleMonthValue > 0;
    }

    //
    // проверка числа на допустимый формат
    //
    public boolean valueNotInPrecisionFormat(Double value){
        String leftPart;
        String rightPart = "";

        // The plain form has no exponent, e.g. 123.45 splits into "123" and "45" and 12345678.0
        // has no right part. A value like 120.0 leaves the right part empty, so ".0" takes up no
        // digits.
        String text = BigDecimal.valueOf(value).toPlainString();
        if (text.contains(".")) {
            String values[] = text.split("\\.");
            leftPart = values[0];
            rightPart = values[1].equals("0") ? "" : values[1];
        } else
            leftPart = text;

        // A positive single precision checks the total number of digits. Otherwise the left and
        // right parts are checked separately, and a limit of 0 means that side is unchecked.
        if (MyApplication.getCurrentMeter().getPrecisionSingle() > 0)
        {
            if (leftPart.length() + rightPart.length() > MyApplication.getCurrentMeter().getPrecision()) // если значение выходит за границы точности
                return true;
        } else if ((MyApplication.getCurrentMeter().getLeftDigitCount() != 0 && leftPart.length() > MyApplication.getCurrentMeter().getLeftDigitCount())
                || (MyApplication.getCurrentMeter().getRightDigitCount() != 0 && rightPart.length() > MyApplication.getCurrentMeter().getRightDigitCount()))
            return true;

        return false;
    }
}
