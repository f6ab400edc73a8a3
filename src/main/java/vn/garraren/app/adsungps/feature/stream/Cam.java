package vn.garraren.app.adsungps.feature.stream;

/**
 * One camera tile of a vehicle: the camera number (0-based), the device key used in the stream calls
 * and the plate. The state the callers give ("" online, "1" from the error list) is read by nobody.
 */
public class Cam {
    private int camera;
    private String device;
    private String bs;

    public Cam(String state, int camera, String device, String bs) {
        this.camera = camera;
        this.device = device;
        this.bs = bs;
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
