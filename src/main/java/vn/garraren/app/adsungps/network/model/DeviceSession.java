/*
 * Holds one record that Gson decodes from a JSON object whose keys match the @SerializedName
 * values, such as "Id", "BeginTime" or "DistanceGps". Gson writes the fields directly by
 * reflection, so the setters matter only to code that builds or edits a record by hand. Every
 * field is a boxed type, String or object, so a key that is absent or JSON null leaves that field
 * null rather than 0.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers both use the implicit no-argument one, and every
 * field starts as null.
 */
public class DeviceSession {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("GroupId")
    @Expose
    private Integer groupId;
    @SerializedName("BeginLocation")
    @Expose
    private Point beginLocation;
    @SerializedName("EndLocation")
    @Expose
    private Point endLocation;
    /**
     * BeginTime and EndTime stay as the raw JSON strings; nothing in this class parses them.
     */
    @SerializedName("BeginTime")
    @Expose
    private String beginTime;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("DistanceGps")
    @Expose
    private Integer distanceGps;
    /**
     * OverTime is a String while the neighbouring counts are numbers; Gson's string adapter also
     * accepts a JSON number here and stores its literal text.
     */
    @SerializedName("OverTime")
    @Expose
    private String overTime;
    /**
     * Fuel and FuelUse are Float, so a JSON value such as 12.75 is kept as 12.75f, and digits
     * beyond float precision are rounded.
     */
    @SerializedName("Fuel")
    @Expose
    private Float fuel;
    @SerializedName("DriverId")
    @Expose
    private Integer driverId;
    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("FuelUse")
    @Expose
    private Float fuelUse;
    @SerializedName("DistanceCo")
    @Expose
    private Integer distanceCo;
    @SerializedName("TongThoiGian")
    @Expose
    private Integer tongThoiGian;

    /**
     * The getters return the boxed value as stored; unboxing a null result into int or float
     * throws NullPointerException, so callers check for null first.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Point getBeginLocation() {
        return beginLocation;
    }

    public void setBeginLocation(Point beginLocation) {
        this.beginLocation = beginLocation;
    }

    public Point getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(Point endLocation) {
        this.endLocation = endLocation;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getDistanceGps() {
        return distanceGps;
    }

    public void setDistanceGps(Integer distanceGps) {
        this.distanceGps = distanceGps;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public Float getFuel() {
        return fuel;
    }

    public void setFuel(Float fuel) {
        this.fuel = fuel;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public Float getFuelUse() {
        return fuelUse;
    }

    public void setFuelUse(Float fuelUse) {
        this.fuelUse = fuelUse;
    }

    public Integer getDistanceCo() {
        return distanceCo;
    }

    public void setDistanceCo(Integer distanceCo) {
        this.distanceCo = distanceCo;
    }

    public Integer getTongThoiGian() {
        return tongThoiGian;
    }

    public void setTongThoiGian(Integer tongThoiGian) {
        this.tongThoiGian = tongThoiGian;
    }

}
