/*
 * Flat entity whose name is its flat number and whose id is built from its house's id plus that
 * number, so equality follows the composed id.
 */
package kz.norvelor.NewApp.entities;

public class Flat extends CountableObject {
    private House mHouse;
    private String mFlatNumber;
    private boolean mHasTypicalCases;
    private int mHouseTypeId;

    public Flat(){

    }
    public Flat(House house) {
        mHouse = house;
    }

    /**
     * Ignored, because the id is computed in getId and any assigned value is dropped.
     */
    @Override
    public void setId(Object value) {

    }

    @Override
    public boolean equals(Object o) {
        // Only an object of exactly class Flat is compared by id; subclasses and other types fall
        // through to the base equals.
        if (o.getClass() == Flat.class) {
            return getId().equals(((Flat)o).getId());
        }
        return super.equals(o);

    }

    /**
     * House id "Abay дом 10" with flat number "5" gives "Abay дом 10 кв 5". With no house the
     * result is " кв 5", and with no number it is just the house id.
     */
    @Override
    public Object getId() {
        StringBuilder sb = new StringBuilder();
        if (mHouse != null && mHouse.getId().toString().length() > 0) {
            sb.append(mHouse.getId());
        }
        if (getName() != null && getName().length() > 0) {
            sb.append(" кв ").append(getName());
        }
        return sb.toString();
    }

    @Override
    public String getName() {
        return getFlatNum();
    }

    @Override
    public void setName(String name) {
        setFlatNum(name);
    }

    public House getHouse() {
        return mHouse;
    }

    public void setHouse(House mHouse) {
        this.mHouse = mHouse;
    }

    public String getFlatNum() {
        return mFlatNumber;
    }

    public void setFlatNum(String flatNumber) {
        mFlatNumber = flatNumber;
    }

    public boolean hasTypicalCases() {
        return mHasTypicalCases;
    }

    public void setHasTypicalCases(boolean hasTypicalCases) {
        this.mHasTypicalCases = hasTypicalCases;
    }

    public int getHouseTypeId() {
        return mHouseTypeId;
    }

    public void setHouseTypeId(int houseTypeId) {
        mHouseTypeId = houseTypeId;
    }
}
