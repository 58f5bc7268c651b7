/*
 * House entity whose name is built from the street and house number, with the house type name
 * placed in front to form the id. Equality and Flat ids follow these fields.
 */
package kz.norvelor.NewApp.entities;

import kz.norvelor.NewApp.entities.vo.HouseType;

public class House extends CountableObject {
    private Zone mZone;
    private String mStreetName;
    private HouseType mHouseType;
    private String mHouseNumber;
    private boolean mHasTypicalCases;

    public House() {

    }

    public House(Zone zone) {
        mZone = zone;
    }

    /**
     * Lazily creates an empty HouseType(null, null), so callers always get a non-null object and
     * getId's checks can call getName on it.
     */
    public HouseType getHouseType() {
        if (mHouseType == null) {
            mHouseType = new HouseType(null, null);
        }
        return mHouseType;
    }

    public void setHouseType(HouseType houseType) {
        this.mHouseType = houseType;
    }

    /**
     * Ignored, because getId is computed from other fields.
     */
    @Override
    public void setId(Object value) {

    }

    /**
     * Type name "Private", street "Abay" and number "10" give "(Private)\nAbay дом 10"; with no
     * type name the result is "Abay дом 10".
     */
    @Override
    public Object getId() {
        StringBuilder sb = new StringBuilder();
        if (getHouseType() != null && getHouseType().getName() != null && getHouseType().getName().length() > 0) {
            sb.append("(").append(getHouseType().getName()).append(")\n");
        }
        if (getName() != null && getName().length() > 0) {
            sb.append(getName());
        }
        return sb.toString();
    }

    /**
     * Street, then " дом " plus the number. With no street the result starts with a space, as in "
     * дом 10", and with neither field it is empty.
     */
    @Override
    public String getName() {
        StringBuilder sb = new StringBuilder();
        if (mStreetName != null && mStreetName.length() > 0) {
            sb.append(mStreetName);
        }
        if (mHouseNumber != null && mHouseNumber.length() > 0) {
            sb.append(" дом " + mHouseNumber);
        }
        return sb.toString();
    }

    /**
     * Ignored, because the name is derived from the street and house number.
     */
    @Override
    public void setName(String name) {

    }

    public String getStreetName() {
        return mStreetName;
    }

    public void setStreetName(String streetName) {
        this.mStreetName = streetName;
    }

    public String getHouseNum() {
        return mHouseNumber;
    }

    public void setHouseNum(String houseNumber) {
        this.mHouseNumber = houseNumber;
    }

    public Zone getZone() {
        return mZone;
    }

    public void setZone(Zone mZone) {
        this.mZone = mZone;
    }

    public boolean hasTypicalCases() {
        return mHasTypicalCases;
    }

    public void setHasTypicalCases(boolean hasTypicalCases) {
        this.mHasTypicalCases = hasTypicalCases;
    }

    @Override
    public boolean equals(Object o) {
        // Exact-class check as in Flat; equal ids mean the same type name, street and number.
        if (o.getClass() == House.class) {
            return getId().equals(((House)o).getId());
        }
        return super.equals(o);
    }
}
