/*
 * Holds a feature tile's resource ids and type as fixed values, plus a tap count that starts from
 * the constructor's value and only goes up through countUp.
 */
package taldatia.gifeditor.gifmaker.obj;

/**
 * A tile of the feature row (ListFeatures): icon, picture, title, the ContinueWith type it starts
 * and how often it was tapped.
 */
public class ModelListFeatures {
    private final int idIcon;
    private final int idPhoto;
    private final int idTitle;
    private final int typeFeatures;
    private int count;

    public ModelListFeatures(int idIcon, int idPhoto, int idTitle, int typeFeatures, int count) {
        this.idIcon = idIcon;
        this.idPhoto = idPhoto;
        this.idTitle = idTitle;
        this.typeFeatures = typeFeatures;
        this.count = count;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public int getIdPhoto() {
        return idPhoto;
    }

    public int getIdTitle() {
        return idTitle;
    }

    public int getTypeFeatures() {
        return typeFeatures;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one with no upper check, so past Integer.MAX_VALUE it wraps to a negative value.
     */
    public void countUp() {
        count++;
    }
}
