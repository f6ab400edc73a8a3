/*
 * Records one pause of a device as JSON delivers it: an id, the serial and Bs, a nested Point,
 * begin and end times, speed, driver id, name and Gplx, a PauseTime text and an ActivityType. Gson
 * fills each field from its annotated key, and the accessors expose the fields with no checks.
 * Every number is a wrapper type, so a missing key reads as null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevicePause {

    /**
     * Id is an Integer here, while Device keeps its Id as a String, so a non-numeric id in this
     * payload makes the parse fail.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Serial")
    @Expose
    private String serial;
    /**
     * Gson reads the nested JSON object under Point into a Point instance. The field stays null
     * when the key is missing or null, so callers must check it before use.
     */
    @SerializedName("Point")
    @Expose
    private Point point;
    @SerializedName("BeginTime")
    @Expose
    private String beginTime;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("DriverId")
    @Expose
    private Integer driverId;
    /**
     * Speed is an Integer, so 0 and a missing value are different here: the first gives 0 and the
     * second gives null.
     */
    @SerializedName("Speed")
    @Expose
    private Integer speed;
    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("Gplx")
    @Expose
    private String gplx;
    /**
     * PauseTime is separate text from BeginTime and EndTime. Nothing here computes it from them or
     * checks that they agree.
     */
    @SerializedName("PauseTime")
    @Expose
    private String pauseTime;
    @SerializedName("ActivityType")
    @Expose
    private String activityType;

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

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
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

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getGplx() {
        return gplx;
    }

    public void setGplx(String gplx) {
        this.gplx = gplx;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

}
