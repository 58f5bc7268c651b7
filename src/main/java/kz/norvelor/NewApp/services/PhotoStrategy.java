/*
 * Decides whether a check needs a photo. It does when the typical case demands one, or when a
 * photo is required, by bad-check mode or the check's needPhoto > 0, and the check has none.
 */
package kz.norvelor.NewApp.services;

import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class PhotoStrategy implements IPhotoStrategy {

    @Override
    public boolean needPhoto(CheckInfo checkInfo, TypicalCase typicalCase) {
        // A null checkInfo only disables the bad-check branch; typicalCase is dereferenced
        // unconditionally and must not be null.
        boolean badCheckNeedPhoto = checkInfo != null && (MyApplication.isBadCheck() || checkInfo.needPhoto > 0) && !checkInfo.hasPhoto;
        return typicalCase.needPhoto() || badCheckNeedPhoto;
    }

}
