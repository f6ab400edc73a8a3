/*
 * Maps a JSON record onto fields of mostly boxed types. A missing or null key yields null rather
 * than 0. Unboxing such a value, for example in arithmetic or when assigning it to an int or
 * float, throws NullPointerException. Four fields are typed Object, and Gson fills them with
 * generic Java values whose shape depends on the payload. The accessors add no logic.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TongHopNLTranfer {
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("Bs")
    @Expose
    private String bs;
    /**
     * Integer rather than int, so an absent key is distinguishable from 0. Check for null before
     * using the value in arithmetic.
     */
    @SerializedName("KmGps")
    @Expose
    private Integer kmGps;
    @SerializedName("KmCo")
    @Expose
    private Integer kmCo;
    /**
     * Float, so a JSON number is narrowed to float precision, and it is null when the key is
     * absent.
     */
    @SerializedName("NhienLieuDauNgay")
    @Expose
    private Float nhienLieuDauNgay;
    @SerializedName("OverTimeInday")
    @Expose
    private Integer overTimeInday;
    @SerializedName("NhienLieuTieuThu")
    @Expose
    private Float nhienLieuTieuThu;
    /**
     * For Object fields, Gson picks the Java type from the JSON value. A number becomes Double,
     * text becomes String, an object becomes a Map, an array becomes a List, and JSON null becomes
     * null. Callers must test the runtime type before casting.
     */
    @SerializedName("DeviceStatusType")
    @Expose
    private Object deviceStatusType;
    @SerializedName("FuelValue")
    @Expose
    private Object fuelValue;
    @SerializedName("ThayDoiNlTime")
    @Expose
    private Object thayDoiNlTime;
    @SerializedName("ActionLocation")
    @Expose
    private Object actionLocation;
    /**
     * Boxed like the other numeric fields; null when the key is missing.
     */
    @SerializedName("ThoiGianLamViec")
    @Expose
    private Integer thoiGianLamViec;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public Integer getKmGps() {
        return kmGps;
    }

    public void setKmGps(Integer kmGps) {
        this.kmGps = kmGps;
    }

    public Integer getKmCo() {
        return kmCo;
    }

    public void setKmCo(Integer kmCo) {
        this.kmCo = kmCo;
    }

    public Float getNhienLieuDauNgay() {
        return nhienLieuDauNgay;
    }

    public void setNhienLieuDauNgay(Float nhienLieuDauNgay) {
        this.nhienLieuDauNgay = nhienLieuDauNgay;
    }

    public Integer getOverTimeInday() {
        return overTimeInday;
    }

    public void setOverTimeInday(Integer overTimeInday) {
        this.overTimeInday = overTimeInday;
    }

    public Float getNhienLieuTieuThu() {
        return nhienLieuTieuThu;
    }

    public void setNhienLieuTieuThu(Float nhienLieuTieuThu) {
        this.nhienLieuTieuThu = nhienLieuTieuThu;
    }

    public Object getDeviceStatusType() {
        return deviceStatusType;
    }

    public void setDeviceStatusType(Object deviceStatusType) {
        this.deviceStatusType = deviceStatusType;
    }

    public Object getFuelValue() {
        return fuelValue;
    }

    public void setFuelValue(Object fuelValue) {
        this.fuelValue = fuelValue;
    }

    public Object getThayDoiNlTime() {
        return thayDoiNlTime;
    }

    public void setThayDoiNlTime(Object thayDoiNlTime) {
        this.thayDoiNlTime = thayDoiNlTime;
    }

    public Object getActionLocation() {
        return actionLocation;
    }

    public void setActionLocation(Object actionLocation) {
        this.actionLocation = actionLocation;
    }

    public Integer getThoiGianLamViec() {
        return thoiGianLamViec;
    }

    public void setThoiGianLamViec(Integer thoiGianLamViec) {
        this.thoiGianLamViec = thoiGianLamViec;
    }

}
