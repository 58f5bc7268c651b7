/*
 * Code-and-name value whose toString returns the name for display.
 */
package kz.norvelor.NewApp.entities.vo;

public class HouseType extends BaseVo {

    public HouseType(String code, String name) {
        super(code, name);
    }

    @Override
    public String toString() {
        return getName();
    }
}
