/*
 * Gson data holder for one account record, with each field bound to a capitalized JSON key through
 * @SerializedName, and @Expose keeping the field in use when Gson is built to honour only exposed
 * fields. Instances are filled either by Gson or by the constructors and setters, which store
 * values exactly as given with no checks or copying. Every reference field stays null until one of
 * those paths sets it.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountTranfer {

    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("Pwd")
    @Expose
    private String pwd;
    @SerializedName("IsBlock")
    @Expose
    private Boolean isBlock;
    @SerializedName("GroupUserId")
    @Expose
    private String groupUserId;
    @SerializedName("CompanyIds")
    @Expose
    private List<Integer> companyIds = null;
    @SerializedName("DeviceIds")
    @Expose
    private List<String> deviceIds = null;
    @SerializedName("DeviceGroupIds")
    @Expose
    private List<Object> deviceGroupIds = null;
    @SerializedName("Level")
    @Expose
    private Integer level;
    @SerializedName("DisplayName")
    @Expose
    private Object displayName;
    @SerializedName("Phone")
    @Expose
    private Object phone;
    @SerializedName("IsMobile")
    @Expose
    private Boolean isMobile;
    @SerializedName("IpClient")
    @Expose
    private Object ipClient;
    @SerializedName("CauHinhTaiKhoan")
    @Expose
    private Object cauHinhTaiKhoan;

    public AccountTranfer(){

    }

    /**
     * Sets only username, so every other field, including the boxed flags and level, stays null,
     * and unboxing any of them would throw.
     */
    public AccountTranfer(String username){
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Boolean getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(Boolean isBlock) {
        this.isBlock = isBlock;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public List<Integer> getCompanyIds() {
        return companyIds;
    }

    public void setCompanyIds(List<Integer> companyIds) {
        this.companyIds = companyIds;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Object> getDeviceGroupIds() {
        return deviceGroupIds;
    }

    public void setDeviceGroupIds(List<Object> deviceGroupIds) {
        this.deviceGroupIds = deviceGroupIds;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Object getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Object displayName) {
        this.displayName = displayName;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public Boolean getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public Object getIpClient() {
        return ipClient;
    }

    public void setIpClient(Object ipClient) {
        this.ipClient = ipClient;
    }

    public Object getCauHinhTaiKhoan() {
        return cauHinhTaiKhoan;
    }

    public void setCauHinhTaiKhoan(Object cauHinhTaiKhoan) {
        this.cauHinhTaiKhoan = cauHinhTaiKhoan;
    }

}
