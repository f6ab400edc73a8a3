/*
 * Holds one device record as the server's JSON delivers it. Gson fills each private field from the
 * key named in its @SerializedName annotation, and the getters and setters give the rest of the
 * app plain access. Gson writes the fields by reflection and does not call the setters, so any
 * check or conversion added to a setter will not run while a response is parsed. Numeric and flag
 * fields are primitives, so a key that is absent or null leaves 0 or false rather than null.
 * Fields typed Object take whatever JSON shape arrives, and every date or time value stays an
 * unparsed string.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plain mutable holder with only the implicit no-argument constructor, which Gson uses to create
 * the instance before it sets the fields. Until a field is set it holds null, 0 or false.
 */
public class Device {

    @SerializedName("Serial")
    @Expose
    private String serial;
    /**
     * Id is a String, unlike companyId and groupId, which are ints. Gson still accepts a JSON
     * number here and stores its text, so 15 becomes "15".
     */
    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * Both ids are primitive int, so a record with no CompanyId, or a null one, reads as 0 and
     * cannot be told apart from a real 0.
     */
    @SerializedName("CompanyId")
    @Expose
    private int companyId;
    @SerializedName("GroupId")
    @Expose
    private int groupId;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("Bs")
    @Expose
    private String bs;
    /**
     * EndTime and CreateTime keep the exact text that was sent, with no date parsing or format
     * check here. Any comparison or display must parse them first.
     */
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("CreateTime")
    @Expose
    private String createTime;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a string stays a String, a
     * number becomes a Double, an object becomes a map and an array becomes a list. A null leaves
     * the field null. Check the runtime type before casting.
     */
    @SerializedName("VinSerial")
    @Expose
    private Object vinSerial;
    @SerializedName("GroupName")
    @Expose
    private String groupName;
    @SerializedName("PhoneOfDevice")
    @Expose
    private String phoneOfDevice;
    @SerializedName("MoneyTime")
    @Expose
    private String moneyTime;
    @SerializedName("TypeValue")
    @Expose
    private int typeValue;
    @SerializedName("Seat")
    @Expose
    private int seat;
    /**
     * The same Object rule applies as for vinSerial. A LimitSpeed of 80 is stored as the Double
     * 80.0, so casting the value to Integer throws ClassCastException.
     */
    @SerializedName("LimitSpeed")
    @Expose
    private Object limitSpeed;
    /**
     * Keys are matched exactly and case-sensitively. The spelling in the annotation decides what
     * is read; the field name does not.
     */
    @SerializedName("BgtTranport")
    @Expose
    private boolean bgtTranport;
    @SerializedName("Sgtvt")
    @Expose
    private Object sgtvt;
    @SerializedName("Version")
    @Expose
    private Object version;
    @SerializedName("SimNgoai")
    @Expose
    private boolean simNgoai;
    @SerializedName("FuelPer100Km")
    @Expose
    private int fuelPer100Km;
    @SerializedName("DriverId")
    @Expose
    private int driverId;
    @SerializedName("OwnerPhone")
    @Expose
    private Object ownerPhone;
    @SerializedName("DeviceNote")
    @Expose
    private Object deviceNote;
    /**
     * The field is named isCamera and its accessors are isCamera and setCamera. Gson ignores all
     * three names and goes only by the IsCamera key.
     */
    @SerializedName("IsCamera")
    @Expose
    private boolean isCamera;
    @SerializedName("IsNhienLieu")
    @Expose
    private boolean isNhienLieu;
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
    @SerializedName("GuidId")
    @Expose
    private String guidId;
    @SerializedName("ThoiGianPhatGanNhat")
    @Expose
    private String thoiGianPhatGanNhat;
    @SerializedName("FuelSerial")
    @Expose
    private String fuelSerial;
    /**
     * FuelHeight is an int, so a JSON value with a fraction, such as 12.5, makes Gson throw
     * JsonSyntaxException for the whole record rather than rounding it.
     */
    @SerializedName("FuelHeight")
    @Expose
    private int fuelHeight;
    @SerializedName("FuelCreateTime")
    @Expose
    private String fuelCreateTime;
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
     * MapGuidId is an int while GuidId above is a String. The two are read independently, and
     * nothing in this class links them.
     */
    @SerializedName("MapGuidId")
    @Expose
    private int mapGuidId;
    /**
     * NotView is the last field, but its accessors come first below. Like the other primitive
     * flags, it reads as false when the key is missing.
     */
    @SerializedName("NotView")
    @Expose
    private boolean notView;

    public boolean isNotView() {
        return notView;
    }

    public void setNotView(boolean notView) {
        this.notView = notView;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Setters store the value exactly as given, with no null or format check, so a null or empty
     * serial is accepted.
     */
    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPhoneOfDevice() {
        return phoneOfDevice;
    }

    public void setPhoneOfDevice(String phoneOfDevice) {
        this.phoneOfDevice = phoneOfDevice;
    }

    public String getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(String moneyTime) {
        this.moneyTime = moneyTime;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public Object getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(Object limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public boolean isBgtTranport() {
        return bgtTranport;
    }

    public void setBgtTranport(boolean bgtTranport) {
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

    public boolean isSimNgoai() {
        return simNgoai;
    }

    public void setSimNgoai(boolean simNgoai) {
        this.simNgoai = simNgoai;
    }

    public int getFuelPer100Km() {
        return fuelPer100Km;
    }

    public void setFuelPer100Km(int fuelPer100Km) {
        this.fuelPer100Km = fuelPer100Km;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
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

    public boolean isCamera() {
        return isCamera;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier. It
     * writes the same isCamera field that Gson fills.
     */
    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    public boolean isNhienLieu() {
        return isNhienLieu;
    }

    public void setNhienLieu(boolean nhienLieu) {
        isNhienLieu = nhienLieu;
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

    public String getFuelSerial() {
        return fuelSerial;
    }

    public void setFuelSerial(String fuelSerial) {
        this.fuelSerial = fuelSerial;
    }

    public int getFuelHeight() {
        return fuelHeight;
    }

    public void setFuelHeight(int fuelHeight) {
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

    public int getMapGuidId() {
        return mapGuidId;
    }

    public void setMapGuidId(int mapGuidId) {
        this.mapGuidId = mapGuidId;
    }
}
