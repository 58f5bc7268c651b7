/*
 * Decides, for a check and its typical case, whether a photo is required.
 */
package kz.norvelor.NewApp.services;

import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public interface IPhotoStrategy {

    boolean needPhoto(CheckInfo checkInfo, TypicalCase typicalCase);
}
