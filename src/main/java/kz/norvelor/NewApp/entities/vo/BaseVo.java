/*
 * Immutable code-and-name pair that the value types extend; its constructor is package-private.
 */
package kz.norvelor.NewApp.entities.vo;

public abstract class BaseVo {
    private final String mCode;
    private final String mName;

    BaseVo(String code, String name) {
        this.mCode = code;
        this.mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }
}
