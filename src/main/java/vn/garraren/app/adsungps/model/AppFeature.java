/*
 * Mutable holder for one feature entry: a class name string, two int image ids, an image string, a
 * name and an allowUse flag, each with a getter and setter. Nothing here validates or links the
 * fields to each other.
 */
package vn.garraren.app.adsungps.model;

public class AppFeature {
    private String classFeature;
    private int imageIdFeature;
    private int imageIdDisableFeature;
    private String imageFeature;
    private String nameFeature;
    /**
     * Defaults to false, so an entry built by either constructor is not allowed until
     * setAllowUse(true) is called.
     */
    private boolean allowUse;

    public AppFeature() {
    }

    /**
     * Sets only the first image id and the name; the class name, the second image id and the image
     * string stay null or 0.
     */
    public AppFeature(int imgIdFeature, String nameFeature) {
        this.imageIdFeature = imgIdFeature;
        this.nameFeature = nameFeature;
    }

    public String getClassFeature() {
        return classFeature;
    }

    public void setClassFeature(String classFeature) {
        this.classFeature = classFeature;
    }

    public int getImageIdFeature() {
        return imageIdFeature;
    }

    public void setImageIdFeature(int imageIdFeature) {
        this.imageIdFeature = imageIdFeature;
    }

    public int getImageIdDisableFeature() {
        return imageIdDisableFeature;
    }

    public void setImageIdDisableFeature(int imageIdDisableFeature) {
        this.imageIdDisableFeature = imageIdDisableFeature;
    }

    public String getImageFeature() {
        return imageFeature;
    }

    public void setImageFeature(String imageFeature) {
        this.imageFeature = imageFeature;
    }

    public String getNameFeature() {
        return nameFeature;
    }

    public void setNameFeature(String nameFeature) {
        this.nameFeature = nameFeature;
    }

    public boolean isAllowUse() {
        return allowUse;
    }

    public void setAllowUse(boolean allowUse) {
        this.allowUse = allowUse;
    }
}
