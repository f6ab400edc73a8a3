/*
 * Holds one device record that Gson decodes from JSON, with many keys named by the @SerializedName
 * values. Fields are boxed types, Strings or plain Object, so any key that is missing or JSON null
 * leaves null, and every getter can return null. The Object fields have no fixed type: Gson picks
 * one from the JSON value at runtime, so callers must check with instanceof before casting. No
 * method here parses or compares the time strings; they are returned exactly as received.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpiredDevice {

    /**
     * Id is a String here, while DeviceSession keeps its Id as an Integer; Gson's string adapter
     * also accepts a JSON number, so an id of 42 is read as the string "42".
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("CompanyId")
    @Expose
    private Integer companyId;
    @SerializedName("GroupId")
    @Expose
    private Integer groupId;
    /**
     * GroupName is typed Object, so a JSON string arrives as a String, a number as a Double, an
     * object as a map and an array as a list; the runtime class depends on what the response
     * contained.
     */
    @SerializedName("GroupName")
    @Expose
    private Object groupName;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("CreateTime")
    @Expose
    private String createTime;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("VinSerial")
    @Expose
    private Object vinSerial;
    @SerializedName("PhoneOfDevice")
    @Expose
    private Object phoneOfDevice;
    @SerializedName("MoneyTime")
    @Expose
    private Object moneyTime;
    /**
     * TypeValue is an Integer stored beside the String Type; the two are set independently, and
     * nothing here keeps them consistent.
     */
    @SerializedName("TypeValue")
    @Expose
    private Integer typeValue;
    @SerializedName("Seat")
    @Expose
    private Integer seat;
    /**
     * Gson reads untyped numbers as double, so a JSON value of 80 in LimitSpeed becomes the Double
     * 80.0, and casting it to Integer throws ClassCastException.
     */
    @SerializedName("LimitSpeed")
    @Expose
    private Object limitSpeed;
    /**
     * Boolean wrappers such as BgtTranport, SimNgoai, IsCamera, IsNhienLieu and NotView are null
     * when their key is missing, and unboxing one in a condition then throws NullPointerException.
     */
    @SerializedName("BgtTranport")
    @Expose
    private Boolean bgtTranport;
    @SerializedName("Sgtvt")
    @Expose
    private Object sgtvt;
    /**
     * Version is an untyped Object, so a JSON 2 comes back as the Double 2.0 and a JSON "2" as a
     * String, and equals between the two is false.
     */
    @SerializedName("Version")
    @Expose
    private Object version;
    @SerializedName("SimNgoai")
    @Expose
    private Boolean simNgoai;
    /**
     * FuelPer100Km is an Integer, so a fractional JSON value such as 7.5 fails Gson's integer
     * parsing instead of being rounded.
     */
    @SerializedName("FuelPer100Km")
    @Expose
    private Integer fuelPer100Km;
    @SerializedName("DriverId")
    @Expose
    private Integer driverId;
    @SerializedName("OwnerPhone")
    @Expose
    private Object ownerPhone;
    @SerializedName("DeviceNote")
    @Expose
    private Object deviceNote;
    @SerializedName("IsCamera")
    @Expose
    private Boolean isCamera;
    @SerializedName("IsNhienLieu")
    @Expose
    private Boolean isNhienLieu;
    @SerializedName("BangMauNhienLieu")
    @Expose
    private Object bangMauNhienLieu;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("WaitRegisterTime")
    @Expose
    private String waitRegisterTime;
    @SerializedName("UsernameChangeCompany")
    @Expose
    private Object usernameChangeCompany;
    /**
     * GuidId is stored as the raw string, with no format check or conversion.
     */
    @SerializedName("GuidId")
    @Expose
    private String guidId;
    @SerializedName("ThoiGianPhatGanNhat")
    @Expose
    private String thoiGianPhatGanNhat;
    @SerializedName("FuelSerial")
    @Expose
    private Object fuelSerial;
    @SerializedName("FuelHeight")
    @Expose
    private Integer fuelHeight;
    @SerializedName("FuelCreateTime")
    @Expose
    private String fuelCreateTime;
    /**
     * NotView's accessors come first in the class, but member order has no effect on how Gson maps
     * keys.
     */
    @SerializedName("NotView")
    @Expose
    private Boolean notView;

    /**
     * Each of the four ThoiHan fields is an untyped Object, so it may hold a String, Double, map,
     * list or null, depending on the response.
     */
    @SerializedName("ThoiHanDangKiem")
    @Expose
    private Object thoiHanDangKiem;

    @SerializedName("ThoiHanBaoHiem")
    @Expose
    private Object thoiHanBaoHiem;
    @SerializedName("ThoiHanPhuHieu")
    @Expose
    private Object thoiHanPhuHieu;
    @SerializedName("ThoiHanDangKiemDhtt")
    @Expose
    private Object thoiHanDangKiemDhtt;
    /**
     * MapGuidId is an Integer while GuidId is a String, so comparing the two needs one of them
     * converted first.
     */
    @SerializedName("MapGuidId")
    @Expose
    private Integer mapGuidId;

    /**
     * Getters and setters pass references straight through, so a map or list held in an Object
     * field is shared with the caller, and changes made through it show up in this record.
     */
    public Boolean getNotView() {
        return notView;
    }

    public void setNotView(Boolean notView) {
        this.notView = notView;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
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

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getVinSerial() {
        return vinSerial;
    }

    public void setVinSerial(Object vinSerial) {
        this.vinSerial = vinSerial;
    }

    public Object getGroupName() {
        return groupName;
    }

    public void setGroupName(Object groupName) {
        this.groupName = groupName;
    }

    public Object getPhoneOfDevice() {
        return phoneOfDevice;
    }

    public void setPhoneOfDevice(Object phoneOfDevice) {
        this.phoneOfDevice = phoneOfDevice;
    }

    public Object getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(Object moneyTime) {
        this.moneyTime = moneyTime;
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

    public Object getSgtvt() {
        return sgtvt;
    }

    public void setSgtvt(Object sgtvt) {
        this.sgtvt = sgtvt;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Boolean getSimNgoai() {
        return simNgoai;
    }

    public void setSimNgoai(Boolean simNgoai) {
        this.simNgoai = simNgoai;
    }

    public Integer getFuelPer100Km() {
        return fuelPer100Km;
    }

    public void setFuelPer100Km(Integer fuelPer100Km) {
        this.fuelPer100Km = fuelPer100Km;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Object getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(Object ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public Object getDeviceNote() {
        return deviceNote;
    }

    public void setDeviceNote(Object deviceNote) {
        this.deviceNote = deviceNote;
    }

    /**
     * Because the getter is named getIsCamera rather than isCamera, tools that find properties by
     * getter prefix see a property called "isCamera".
     */
    public Boolean getIsCamera() {
        return isCamera;
    }

    public void setIsCamera(Boolean isCamera) {
        this.isCamera = isCamera;
    }

    public Boolean getIsNhienLieu() {
        return isNhienLieu;
    }

    public void setIsNhienLieu(Boolean isNhienLieu) {
        this.isNhienLieu = isNhienLieu;
    }

    public Object getBangMauNhienLieu() {
        return bangMauNhienLieu;
    }

    public void setBangMauNhienLieu(Object bangMauNhienLieu) {
        this.bangMauNhienLieu = bangMauNhienLieu;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWaitRegisterTime() {
        return waitRegisterTime;
    }

    public void setWaitRegisterTime(String waitRegisterTime) {
        this.waitRegisterTime = waitRegisterTime;
    }

    public Object getUsernameChangeCompany() {
        return usernameChangeCompany;
    }

    public void setUsernameChangeCompany(Object usernameChangeCompany) {
        this.usernameChangeCompany = usernameChangeCompany;
    }

    public String getGuidId() {
        return guidId;
    }

    public void setGuidId(String guidId) {
        this.guidId = guidId;
    }

    public String getThoiGianPhatGanNhat() {
        return thoiGianPhatGanNhat;
    }

    public void setThoiGianPhatGanNhat(String thoiGianPhatGanNhat) {
        this.thoiGianPhatGanNhat = thoiGianPhatGanNhat;
    }

    public Object getFuelSerial() {
        return fuelSerial;
    }

    public void setFuelSerial(Object fuelSerial) {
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
    public Object getThoiHanDangKiem() {
        return thoiHanDangKiem;
    }

    public void setThoiHanDangKiem(Object thoiHanDangKiem) {
        this.thoiHanDangKiem = thoiHanDangKiem;
    }

    public Object getThoiHanBaoHiem() {
        return thoiHanBaoHiem;
    }

    public void setThoiHanBaoHiem(Object thoiHanBaoHiem) {
        this.thoiHanBaoHiem = thoiHanBaoHiem;
    }

    public Object getThoiHanPhuHieu() {
        return thoiHanPhuHieu;
    }

    public void setThoiHanPhuHieu(Object thoiHanPhuHieu) {
        this.thoiHanPhuHieu = thoiHanPhuHieu;
    }

    public Object getThoiHanDangKiemDhtt() {
        return thoiHanDangKiemDhtt;
    }

    public void setThoiHanDangKiemDhtt(Object thoiHanDangKiemDhtt) {
        this.thoiHanDangKiemDhtt = thoiHanDangKiemDhtt;
    }

    public Integer getMapGuidId() {
        return mapGuidId;
    }

    public void setMapGuidId(Integer mapGuidId) {
        this.mapGuidId = mapGuidId;
    }
}
