/*
 * Code-and-name value with a mutable comment and flags telling whether a check value or a photo is
 * needed; toString shows the name.
 */
package kz.norvelor.NewApp.entities.vo;

public class TypicalCase extends BaseVo {

    private String mComment;
    private boolean mNeedCheckValue;
    private boolean mis4Account;
    private boolean mNeedPhoto;

    public TypicalCase(String code, String name) {
        super(code, name);
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public boolean needCheckValue() {
        return mNeedCheckValue;
    }

    public void setNeedCheckValue(boolean needCheckValue) {
        this.mNeedCheckValue = needCheckValue;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.mNeedPhoto = needPhoto;
    }

    public boolean needPhoto() {
        return mNeedPhoto;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object value) {
        if (value.getClass() == TypicalCase.class) {
            return getCode().equals(((TypicalCase) value).getCode());
        }
        return super.equals(value);
    }

    @Override
    public int hashCode() {
        return getCode() != null ? getCode().hashCode() : 0;
    }
}
