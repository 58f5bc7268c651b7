package kz.norvelor.NewApp.entities;

/**
 * Common id and name of the entities. setEmpty marks a placeholder that stands for "nothing
 * selected"; it clears the fields directly, because several subclasses parse the value in setId.
 */
public class BaseEntity {
    protected Object mId;
    protected String mName;
    /**
     * Only setEmpty sets this flag and nothing clears it, so a placeholder stays one after setId.
     */
    private boolean mIsEmpty;

    public Object getId() {
        return mId;
    }

    public void setId(Object id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty() {
        mId = null;
        mName = null;
        mIsEmpty = true;
    }
}
