/*
 * Maps one JSON object, keyed by the capitalized names in @SerializedName, onto private fields
 * with plain accessors. Dates and times stay as raw strings, and one key holds a list of strings
 * as an array. Missing keys leave 0, false or null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThongBao {
    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("MessageTitle")
    @Expose
    private String messageTitle;
    /**
     * Kept as a raw string; no date parsing or format check happens in this class.
     */
    @SerializedName("LastDate")
    @Expose
    private String lastDate;
    @SerializedName("NoiDung")
    @Expose
    private String noiDung;
    /**
     * Bound to the "Image" key but typed boolean, so it holds only true or false.
     */
    @SerializedName("Image")
    @Expose
    private boolean image;
    @SerializedName("TypeThongBao")
    @Expose
    private int typeThongBao;
    @SerializedName("CongTyStr")
    @Expose
    private String congTyStr;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("BatThongBao")
    @Expose
    private boolean batThongBao;
    /**
     * Filled from a JSON array of strings. It is null, not an empty array, when the key is absent,
     * so callers must check for null before iterating.
     */
    @SerializedName("CongTyThongBao")
    @Expose
    private String[] congTyThongBao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getNoiDung() {
        return noiDung;
    }

    public void setNoiDung(String noiDung) {
        this.noiDung = noiDung;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public int getTypeThongBao() {
        return typeThongBao;
    }

    public void setTypeThongBao(int typeThongBao) {
        this.typeThongBao = typeThongBao;
    }

    public String getCongTyStr() {
        return congTyStr;
    }

    public void setCongTyStr(String congTyStr) {
        this.congTyStr = congTyStr;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isBatThongBao() {
        return batThongBao;
    }

    public void setBatThongBao(boolean batThongBao) {
        this.batThongBao = batThongBao;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements also change this
     * object's state.
     */
    public String[] getCongTyThongBao() {
        return congTyThongBao;
    }

    public void setCongTyThongBao(String[] congTyThongBao) {
        this.congTyThongBao = congTyThongBao;
    }
}
