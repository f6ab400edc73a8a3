package vn.garraren.app.adsungps.feature.stream.VLC;

/**
 * One camera of the Wi-Fi device: its number, the pipeline command that plays it (empty until the
 * device gives one) and whether the user checked it.
 */
public class CameraCMD {
    private int id;
    private String description;
    private boolean checkCamera;

    public CameraCMD(int id, String description, boolean checkCamera) {
        this.id = id;
        this.description = description;
        this.checkCamera = checkCamera;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCheckCamera() {
        return checkCamera;
    }

    public void setCheckCamera(boolean checkCamera) {
        this.checkCamera = checkCamera;
    }
}
