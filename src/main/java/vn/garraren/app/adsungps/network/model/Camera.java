/*
 * Gson model for one device entry: its Serial, Bs and GroupId, plus a nested CameraCluster list
 * and CameraUsing and ServicePack objects, which Gson builds recursively from the matching JSON
 * keys.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Camera {
        @SerializedName("Serial")
        @Expose
        private String Serial;

        @SerializedName("Bs")
        @Expose
        private String Bs;

        @SerializedName("GroupId")
        @Expose
        private int GroupId;

        @SerializedName("Cameras")
        @Expose
        private ArrayList<CameraCluster> Cameras;

        /**
         * Here and for servicePack, the field name differs in case from the JSON key, so the
         * annotation, not the field name, decides the mapping.
         */
        @SerializedName("CameraUsing")
        @Expose
        private CameraUsing cameraUsing;

        @SerializedName("ServicePack")
        @Expose
        private ServicePack servicePack;

    /**
     * The only constructor, taking every field and storing the references as passed. With no
     * no-argument constructor, Gson creates instances without calling it, so fields absent from
     * the JSON stay null, or 0 for GroupId.
     */
    public Camera(String serial, String bs, int groupId, ArrayList<CameraCluster> cameras, CameraUsing cameraUsing, ServicePack servicePack) {
        Serial = serial;
        Bs = bs;
        GroupId = groupId;
        Cameras = cameras;
        this.cameraUsing = cameraUsing;
        this.servicePack = servicePack;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public String getBs() {
        return Bs;
    }

    public void setBs(String bs) {
        Bs = bs;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public ArrayList<CameraCluster> getCameras() {
        return Cameras;
    }

    public void setCameras(ArrayList<CameraCluster> cameras) {
        Cameras = cameras;
    }

    public CameraUsing getCameraUsing() {
        return cameraUsing;
    }

    public void setCameraUsing(CameraUsing cameraUsing) {
        this.cameraUsing = cameraUsing;
    }

    public ServicePack getServicePack() {
        return servicePack;
    }

    public void setServicePack(ServicePack servicePack) {
        this.servicePack = servicePack;
    }
}
