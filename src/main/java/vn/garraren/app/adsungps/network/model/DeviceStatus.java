/*
 * Gson writes the fields from their SerializedName keys directly, not through the accessors, so
 * changing a key string breaks parsing while renaming a getter does not. ApiClient's
 * GsonConverterFactory.create() uses a default Gson, which ignores @Expose, so every field here is
 * read from a Retrofit reply. A key absent from the JSON leaves primitives at 0 or false and boxed
 * or object fields null. Only some fields have setters, so code can change those on an already
 * parsed object but not the rest.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one vehicle's live status, as sent by GET /api/Device/GetDeviceStatusByCompanyId
 * (inside DeviceStatusResponse) and by the realtime hub's "Update" message. Times are server
 * strings of the form yyyy-MM-dd'T'HH:mm:ss; distances are in metres; NhietDo is in tenths of a
 * degree; QuaNhietDo is 1 when the temperature is too low and 2 when it is too high (0 = fine).
 */
public class DeviceStatus {
    @SerializedName("Bs")
    @Expose
    private String bs;
    /**
     * A String while GroupId is an int; compare ids with equals, not ==.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Serial")
    @Expose
    private String serial;
    /**
     * Primitive, so a status without GroupId reads 0.
     */
    @SerializedName("GroupId")
    @Expose
    private int groupId;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("Modeltype")
    @Expose
    private String modeltype;
    @SerializedName("NameDriver")
    @Expose
    private String nameDriver;
    @SerializedName("DriverPhoneNumber")
    @Expose
    private String driverPhoneNumber;
    @SerializedName("Gplx")
    @Expose
    private String gplx;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("SdtChuXe")
    @Expose
    private String sdtChuXe;
    @SerializedName("SoGtvt")
    @Expose
    private String soGtvt;
    @SerializedName("Vin")
    @Expose
    private String vin;
    /**
     * Null when Location is absent, and Lat and Lng inside are boxed too, so check both levels
     * before reading coordinates.
     */
    @SerializedName("Location")
    @Expose
    private Location location;
    /**
     * Primitive: a missing Speed reads 0.0, the same as a reported 0.
     */
    @SerializedName("Speed")
    @Expose
    private double speed;
    @SerializedName("Angle")
    @Expose
    private double angle;
    /**
     * Its getter is named getIsOverSpeed rather than isOverSpeed; a missing key reads false, as
     * for every boolean here.
     */
    @SerializedName("IsOverSpeed")
    @Expose
    private boolean isOverSpeed;
    @SerializedName("Lostgsm")
    @Expose
    private boolean lostgsm;
    @SerializedName("StatusGps")
    @Expose
    private boolean statusGps;
    @SerializedName("TrangThaiMay")
    @Expose
    private boolean trangThaiMay;
    @SerializedName("TrangThaiMayLanh")
    @Expose
    private boolean trangThaiMayLanh;
    @SerializedName("CuaXe")
    @Expose
    private boolean cuaXe;
    @SerializedName("Plusmemory")
    @Expose
    private boolean plusmemory;
    /**
     * Whole numbers only: Gson rejects a fractional value such as 2.5 for an int field and the
     * whole status fails to parse, while 2.0 is accepted; the same holds for the int fields below.
     */
    @SerializedName("MucSong")
    @Expose
    private int mucSong;
    @SerializedName("DienAp")
    @Expose
    private double dienAp;
    @SerializedName("MucXang")
    @Expose
    private double mucXang;
    /**
     * Boxed, so null means no value was sent and unboxing it unchecked throws
     * NullPointerException; in tenths of a degree, 253.0 is 25.3 degrees.
     */
    @SerializedName("NhietDo")
    @Expose
    private Double nhietDo;
    /**
     * Primitive, so a missing key reads 0.0, the fine value; the 1 and 2 cases compare exactly as
     * doubles.
     */
    @SerializedName("QuaNhietDo")
    @Expose
    private double quaNhietDo;
    /**
     * Boxed: null when KmCuoc is absent, unlike the primitive counters.
     */
    @SerializedName("KmCuoc")
    @Expose
    private Integer kmCuoc;
    /**
     * Boxed and in metres, so 12500.0 is 12.5 km; null when absent.
     */
    @SerializedName("KmNgay")
    @Expose
    private Double kmNgay;
    @SerializedName("Tglxlt")
    @Expose
    private int tglxlt;
    @SerializedName("Tglxtn")
    @Expose
    private int tglxtn;
    @SerializedName("Qtglt")
    @Expose
    private int qtglt;
    @SerializedName("Qtgtn")
    @Expose
    private int qtgtn;
    @SerializedName("Pausecount")
    @Expose
    private int pausecount;
    @SerializedName("Opendoorcount")
    @Expose
    private int opendoorcount;
    @SerializedName("Overspeedcount")
    @Expose
    private int overspeedcount;
    /**
     * Kept as text: sorting these strings as text matches time order only while each has the full
     * yyyy-MM-dd'T'HH:mm:ss width, so parse them before any date arithmetic.
     */
    @SerializedName("TimeUpdate")
    @Expose
    private String timeUpdate;
    @SerializedName("LastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("CreateTime")
    @Expose
    private String createTime;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("TimePause")
    @Expose
    private String timePause;
    /**
     * A string, not a number, unlike the count fields.
     */
    @SerializedName("PauseValue")
    @Expose
    private String pauseValue;

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }

    public String getModeltype() {
        return modeltype;
    }

    public String getNameDriver() {
        return nameDriver;
    }

    public void setNameDriver(String nameDriver) {
        this.nameDriver = nameDriver;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getGplx() {
        return gplx;
    }

    public String getPhone() {
        return phone;
    }

    public String getSdtChuXe() {
        return sdtChuXe;
    }

    public String getSoGtvt() {
        return soGtvt;
    }

    public String getVin() {
        return vin;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Replaces the reference; the previous Location object is left unchanged.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public boolean getIsOverSpeed() {
        return isOverSpeed;
    }

    public boolean getLostgsm() {
        return lostgsm;
    }

    public void setLostgsm(boolean lostgsm) {
        this.lostgsm = lostgsm;
    }

    public boolean getStatusGps() {
        return statusGps;
    }

    public void setStatusGps(boolean statusGps) {
        this.statusGps = statusGps;
    }

    public boolean getTrangThaiMay() {
        return trangThaiMay;
    }

    public void setTrangThaiMay(boolean trangThaiMay) {
        this.trangThaiMay = trangThaiMay;
    }

    public boolean getTrangThaiMayLanh() {
        return trangThaiMayLanh;
    }

    public void setTrangThaiMayLanh(boolean trangThaiMayLanh) {
        this.trangThaiMayLanh = trangThaiMayLanh;
    }

    public boolean getCuaXe() {
        return cuaXe;
    }

    public void setCuaXe(boolean cuaXe) {
        this.cuaXe = cuaXe;
    }

    public boolean getPlusmemory() {
        return plusmemory;
    }

    public int getMucSong() {
        return mucSong;
    }

    public double getDienAp() {
        return dienAp;
    }

    public double getMucXang() {
        return mucXang;
    }

    public void setMucXang(double mucXang) {
        this.mucXang = mucXang;
    }

    /**
     * Can return null, so check before unboxing.
     */
    public Double getNhietDo() {
        return nhietDo;
    }

    public double getQuaNhietDo() {
        return quaNhietDo;
    }

    public Integer getKmCuoc() {
        return kmCuoc;
    }

    public Double getKmNgay() {
        return kmNgay;
    }

    public void setKmNgay(Double kmNgay) {
        this.kmNgay = kmNgay;
    }

    public int getTglxlt() {
        return tglxlt;
    }

    public int getTglxtn() {
        return tglxtn;
    }

    public int getQtglt() {
        return qtglt;
    }

    public int getQtgtn() {
        return qtgtn;
    }

    public int getPausecount() {
        return pausecount;
    }

    public int getOpendoorcount() {
        return opendoorcount;
    }

    public int getOverspeedcount() {
        return overspeedcount;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    /**
     * Stores the text as given; nothing here checks it against the time format.
     */
    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimePause() {
        return timePause;
    }

    public String getPauseValue() {
        return pauseValue;
    }
}
