/*
 * Holds a second shape of device record that shares many keys with Device. It adds keys such as
 * CompanyName, MonthTime, UpdateTime, IsOilUse, SoTienSim and TheNho. Gson sets each field from
 * its annotated key by reflection, and the accessors only read and write those fields. Every
 * number and flag uses a wrapper type, so a missing key stays null instead of 0 or false. The
 * device phone comes from PhoneDevice rather than PhoneOfDevice, and Sgtvt and OwnerPhone are
 * typed String here.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because the wrapper types can hold null, unboxing a getter result, as in if (d.getIsCamera()),
 * throws NullPointerException when that key was absent. Compare with Boolean.TRUE.equals or check
 * for null first.
 */
public class DeviceLambdaTranfer {

    /**
     * A missing or null CompanyId stays null here, whereas Device reports 0 for the same JSON.
     */
    @SerializedName("CompanyId")
    @Expose
    private Integer companyId;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("GroupName")
    @Expose
    private String groupName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("GroupId")
    @Expose
    private Integer groupId;
    /**
     * Typed Object, so a JSON number arrives as a Double, a string as a String, and an object or
     * array as a map or list. Callers must check the type before casting.
     */
    @SerializedName("Version")
    @Expose
    private Object version;
    /**
     * The key is PhoneDevice, not PhoneOfDevice as in Device, so JSON meant for the other class
     * leaves this field null.
     */
    @SerializedName("PhoneDevice")
    @Expose
    private String phoneDevice;
    @SerializedName("CreateTime")
    @Expose
    private String createTime;
    @SerializedName("MoneyTime")
    @Expose
    private String moneyTime;
    /**
     * MonthTime, like the other time fields, is raw text. Nothing here parses it or checks it
     * against EndTime.
     */
    @SerializedName("MonthTime")
    @Expose
    private String monthTime;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("UpdateTime")
    @Expose
    private String updateTime;
    /**
     * Gson also accepts a quoted string for a Boolean, reading "true" in any letter case as true
     * and any other text as false.
     */
    @SerializedName("IsCamera")
    @Expose
    private Boolean isCamera;
    @SerializedName("SimNgoai")
    @Expose
    private Boolean simNgoai;
    @SerializedName("IsOilUse")
    @Expose
    private Boolean isOilUse;
    /**
     * OwnerPhone is a String here but an Object in Device. A numeric JSON value is stored as its
     * text, so leading zeros only survive if the server sends them quoted.
     */
    @SerializedName("OwnerPhone")
    @Expose
    private String ownerPhone;
    @SerializedName("Note")
    @Expose
    private Object note;
    /**
     * Kept as text, so a JSON number such as 50000 arrives as "50000" and must be parsed before
     * any arithmetic.
     */
    @SerializedName("SoTienSim")
    @Expose
    private String soTienSim;
    @SerializedName("TheNho")
    @Expose
    private Boolean theNho;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("VinSerial")
    @Expose
    private Object vinSerial;
    /**
     * TypeValue is an Integer: a fractional value such as 2.5 makes the parse fail rather than
     * rounding, and a missing one is null.
     */
    @SerializedName("TypeValue")
    @Expose
    private Integer typeValue;
    @SerializedName("Seat")
    @Expose
    private Integer seat;
    @SerializedName("LimitSpeed")
    @Expose
    private Object limitSpeed;
    @SerializedName("BgtTranport")
    @Expose
    private Boolean bgtTranport;
    /**
     * Sgtvt is a String here, unlike the Object field in Device. If the server sends an object or
     * array under this key, Gson fails the whole parse.
     */
    @SerializedName("Sgtvt")
    @Expose
    private String sgtvt;
    @SerializedName("FuelPer100Km")
    @Expose
    private Integer fuelPer100Km;
    @SerializedName("FuelSerial")
    @Expose
    private String fuelSerial;
    @SerializedName("FuelHeight")
    @Expose
    private Integer fuelHeight;
    @SerializedName("FuelCreateTime")
    @Expose
    private String fuelCreateTime;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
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

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public String getPhoneDevice() {
        return phoneDevice;
    }

    public void setPhoneDevice(String phoneDevice) {
        this.phoneDevice = phoneDevice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(String moneyTime) {
        this.moneyTime = moneyTime;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public void setMonthTime(String monthTime) {
        this.monthTime = monthTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getIsCamera() {
        return isCamera;
    }

    public void setIsCamera(Boolean isCamera) {
        this.isCamera = isCamera;
    }

    public Boolean getSimNgoai() {
        return simNgoai;
    }

    public void setSimNgoai(Boolean simNgoai) {
        this.simNgoai = simNgoai;
    }

    public Boolean getIsOilUse() {
        return isOilUse;
    }

    public void setIsOilUse(Boolean isOilUse) {
        this.isOilUse = isOilUse;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public String getSoTienSim() {
        return soTienSim;
    }

    public void setSoTienSim(String soTienSim) {
        this.soTienSim = soTienSim;
    }

    public Boolean getTheNho() {
        return theNho;
    }

    public void setTheNho(Boolean theNho) {
        this.theNho = theNho;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Object getVinSerial() {
        return vinSerial;
    }

    public void setVinSerial(Object vinSerial) {
        this.vinSerial = vinSerial;
    }

    public Integer getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(Integer typeValue) {
        this.typeValue = typeValue;
    }

    public Integer getSeat() {
        return seat;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    public Object getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(Object limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public Boolean getBgtTranport() {
        return bgtTranport;
    }

    public void setBgtTranport(Boolean bgtTranport) {
        this.bgtTranport = bgtTranport;
    }

    public String getSgtvt() {
        return sgtvt;
    }

    public void setSgtvt(String sgtvt) {
        this.sgtvt = sgtvt;
    }

    public Integer getFuelPer100Km() {
        return fuelPer100Km;
    }

    public void setFuelPer100Km(Integer fuelPer100Km) {
        this.fuelPer100Km = fuelPer100Km;
    }

    public String getFuelSerial() {
        return fuelSerial;
    }

    public void setFuelSerial(String fuelSerial) {
        this.fuelSerial = fuelSerial;
    }

    public Integer getFuelHeight() {
        return fuelHeight;
    }

    public void setFuelHeight(Integer fuelHeight) {
        this.fuelHeight = fuelHeight;
    }

    public String getFuelCreateTime() {
        return fuelCreateTime;
    }

    public void setFuelCreateTime(String fuelCreateTime) {
        this.fuelCreateTime = fuelCreateTime;
    }

}
