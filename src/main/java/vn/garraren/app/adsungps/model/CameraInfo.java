package vn.garraren.app.adsungps.model;

/**
 * One camera of a vehicle as CameraInfoAdapter lists it: its name and its state text.
 */
public class CameraInfo {
    private String name;
    private String state;

    public CameraInfo(String name, String state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
