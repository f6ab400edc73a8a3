/*
 * Wraps the two nested JSON objects "CameraUsing" and "ServicePack" of one response; Gson fills
 * each from its own key, and either stays null when its key is missing.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceTranfer {

    @SerializedName("CameraUsing")
    @Expose
    private CameraUsing cameraUsing;
    @SerializedName("ServicePack")
    @Expose
    private ServicePack servicePack;

    public ServicePack getServicePack() {
        return servicePack;
    }

    public void setServicePack(ServicePack servicePack) {
        this.servicePack = servicePack;
    }

    public CameraUsing getCameraUsing() {
        return cameraUsing;
    }

    public void setCameraUsing(CameraUsing cameraUsing) {
        this.cameraUsing = cameraUsing;
    }

}
