/*
 * Describes one vehicle model as JSON delivers it. Gson sets each field from its annotated key: a
 * name, Sheat and Xilanh counts, six Km-prefixed counts, a type value, MayChu text and an
 * IsMayChuTaxi flag. Every number and the flag are wrapper types, so a missing key leaves null.
 * The accessors read and write the fields with no checks.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceModel {

    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The key is spelled Sheat. A payload that uses Seat, as Device reads, leaves this field null.
     */
    @SerializedName("Sheat")
    @Expose
    private Integer sheat;
    @SerializedName("Xilanh")
    @Expose
    private Integer xilanh;
    /**
     * The Km-prefixed values are whole numbers. A fractional JSON value makes Gson fail the whole
     * parse instead of rounding.
     */
    @SerializedName("KmDaoLop")
    @Expose
    private Integer kmDaoLop;
    @SerializedName("KmThayVo")
    @Expose
    private Integer kmThayVo;
    @SerializedName("KmThayNhot")
    @Expose
    private Integer kmThayNhot;
    @SerializedName("KmThayLocDau")
    @Expose
    private Integer kmThayLocDau;
    @SerializedName("KmThayLocGio")
    @Expose
    private Integer kmThayLocGio;
    @SerializedName("KmThayLocNhot")
    @Expose
    private Integer kmThayLocNhot;
    @SerializedName("TypeValue")
    @Expose
    private Integer typeValue;
    @SerializedName("MayChu")
    @Expose
    private String mayChu;
    /**
     * The flag is null when absent, so test it with Boolean.TRUE.equals before branching to avoid
     * a NullPointerException on unboxing.
     */
    @SerializedName("IsMayChuTaxi")
    @Expose
    private Boolean isMayChuTaxi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSheat() {
        return sheat;
    }

    public void setSheat(Integer sheat) {
        this.sheat = sheat;
    }

    public Integer getXilanh() {
        return xilanh;
    }

    public void setXilanh(Integer xilanh) {
        this.xilanh = xilanh;
    }

    public Integer getKmDaoLop() {
        return kmDaoLop;
    }

    public void setKmDaoLop(Integer kmDaoLop) {
        this.kmDaoLop = kmDaoLop;
    }

    public Integer getKmThayVo() {
        return kmThayVo;
    }

    public void setKmThayVo(Integer kmThayVo) {
        this.kmThayVo = kmThayVo;
    }

    public Integer getKmThayNhot() {
        return kmThayNhot;
    }

    public void setKmThayNhot(Integer kmThayNhot) {
        this.kmThayNhot = kmThayNhot;
    }

    public Integer getKmThayLocDau() {
        return kmThayLocDau;
    }

    public void setKmThayLocDau(Integer kmThayLocDau) {
        this.kmThayLocDau = kmThayLocDau;
    }

    public Integer getKmThayLocGio() {
        return kmThayLocGio;
    }

    public void setKmThayLocGio(Integer kmThayLocGio) {
        this.kmThayLocGio = kmThayLocGio;
    }

    public Integer getKmThayLocNhot() {
        return kmThayLocNhot;
    }

    public void setKmThayLocNhot(Integer kmThayLocNhot) {
        this.kmThayLocNhot = kmThayLocNhot;
    }

    public Integer getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(Integer typeValue) {
        this.typeValue = typeValue;
    }

    public String getMayChu() {
        return mayChu;
    }

    public void setMayChu(String mayChu) {
        this.mayChu = mayChu;
    }

    public Boolean getIsMayChuTaxi() {
        return isMayChuTaxi;
    }

    public void setIsMayChuTaxi(Boolean isMayChuTaxi) {
        this.isMayChuTaxi = isMayChuTaxi;
    }

}
