package vn.garraren.app.adsungps.feature.stream;

/**
 * One camera tile of a vehicle: state "" when the camera is online, "1" when it was taken from the
 * error list; the camera number (0-based), the device key used in the stream calls and the plate.
 */
public class Cam {
    private String state;
    private int camera;
    private String device;
    private String bs;

    public Cam(String state, int camera, String device, String bs) {
        this.state = state;
        this.camera = camera;
        this.device = device;
        this.bs = bs;
    }

    public String getState() {
        return state;
    }

    public int getCamera() {
        return camera;
    }

    public String getDevice() {
        return device;
    }

    public String getBs() {
        return bs;
    }
}
