/*
 * Code-and-name value that also holds a description, fixed at construction.
 */
package kz.norvelor.NewApp.entities.vo;

public class MeterType extends BaseVo {

    private final String mDescription;

    public MeterType(String code, String name, String description) {
        super(code, name);

        this.mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

}
