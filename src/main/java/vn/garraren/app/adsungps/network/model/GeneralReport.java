/*
 * Holds one general report record decoded from JSON. Each field is bound to a fixed JSON key
 * through @SerializedName, and the class adds nothing beyond plain getters and setters. Gson fills
 * the fields directly by reflection, so the accessor names play no part in the mapping; only the
 * key strings do. Numbers are boxed Float or Integer, so any key the payload leaves out reads back
 * as null. The nested TruyenTongCuc list is likewise null until a payload or a setter supplies it.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @desc Lớp model cho báo cáo tổng quan
 */
public class GeneralReport {

    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("ActivityType")
    @Expose
    private String activityType;
    /**
     * The timestamp is stored as the raw string the payload carries; nothing here parses or checks
     * its format.
     */
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    /**
     * Boxed Float rather than float, so an absent or null Distance stays null instead of 0.
     * Auto-unboxing it, for example float d = report.getDistance(), throws NullPointerException in
     * that case.
     */
    @SerializedName("Distance")
    @Expose
    private Float distance;
    /**
     * Counters are Integer for the same reason: a report with no PauseSum key gives null, not 0,
     * so summing over several reports needs a null check on each value.
     */
    @SerializedName("PauseSum")
    @Expose
    private Integer pauseSum;
    @SerializedName("OverSpeedSum")
    @Expose
    private Integer overSpeedSum;
    @SerializedName("OpenDoorSum")
    @Expose
    private Integer openDoorSum;
    @SerializedName("Run4hSum")
    @Expose
    private Integer run4hSum;
    @SerializedName("Run10hSum")
    @Expose
    private Integer run10hSum;
    /**
     * RunTimeSpan is kept as a String, unlike the Float and Integer fields around it, so any
     * arithmetic on it needs parsing by the caller.
     */
    @SerializedName("RunTimeSpan")
    @Expose
    private String runTimeSpan;
    @SerializedName("ThoiGianXeChay")
    @Expose
    private Float thoiGianXeChay;
    @SerializedName("FuelUse")
    @Expose
    private Float fuelUse;
    @SerializedName("DistanceCo")
    @Expose
    private Float distanceCo;
    @SerializedName("MayLanhCount")
    @Expose
    private Integer mayLanhCount;
    @SerializedName("TotalMoMayLanh")
    @Expose
    private Integer totalMoMayLanh;
    @SerializedName("ThoiGianMoMay")
    @Expose
    private String thoiGianMoMay;
    @SerializedName("ThoiGianTatMay")
    @Expose
    private String thoiGianTatMay;
    @SerializedName("SlRaVaoTram")
    @Expose
    private Integer slRaVaoTram;
    @SerializedName("NhienLieuDauNgay")
    @Expose
    private Float nhienLieuDauNgay;
    @SerializedName("NhienLieuTieuThu")
    @Expose
    private Float nhienLieuTieuThu;
    @SerializedName("ThoiGianLamViec")
    @Expose
    private Integer thoiGianLamViec;
    /**
     * Stays null when the payload has no TruyenTongCuc key, so callers must check it before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("TruyenTongCuc")
    @Expose
    private List<TruyenTongCuc> truyenTongCuc = null;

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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getPauseSum() {
        return pauseSum;
    }

    public void setPauseSum(Integer pauseSum) {
        this.pauseSum = pauseSum;
    }

    public Integer getOverSpeedSum() {
        return overSpeedSum;
    }

    public void setOverSpeedSum(Integer overSpeedSum) {
        this.overSpeedSum = overSpeedSum;
    }

    public Integer getOpenDoorSum() {
        return openDoorSum;
    }

    public void setOpenDoorSum(Integer openDoorSum) {
        this.openDoorSum = openDoorSum;
    }

    public Integer getRun4hSum() {
        return run4hSum;
    }

    public void setRun4hSum(Integer run4hSum) {
        this.run4hSum = run4hSum;
    }

    public Integer getRun10hSum() {
        return run10hSum;
    }

    public void setRun10hSum(Integer run10hSum) {
        this.run10hSum = run10hSum;
    }

    public String getRunTimeSpan() {
        return runTimeSpan;
    }

    public void setRunTimeSpan(String runTimeSpan) {
        this.runTimeSpan = runTimeSpan;
    }

    public Float getThoiGianXeChay() {
        return thoiGianXeChay;
    }

    public void setThoiGianXeChay(Float thoiGianXeChay) {
        this.thoiGianXeChay = thoiGianXeChay;
    }

    public Float getFuelUse() {
        return fuelUse;
    }

    public void setFuelUse(Float fuelUse) {
        this.fuelUse = fuelUse;
    }

    public Float getDistanceCo() {
        return distanceCo;
    }

    public void setDistanceCo(Float distanceCo) {
        this.distanceCo = distanceCo;
    }

    public Integer getMayLanhCount() {
        return mayLanhCount;
    }

    public void setMayLanhCount(Integer mayLanhCount) {
        this.mayLanhCount = mayLanhCount;
    }

    public Integer getTotalMoMayLanh() {
        return totalMoMayLanh;
    }

    public void setTotalMoMayLanh(Integer totalMoMayLanh) {
        this.totalMoMayLanh = totalMoMayLanh;
    }

    public String getThoiGianMoMay() {
        return thoiGianMoMay;
    }

    public void setThoiGianMoMay(String thoiGianMoMay) {
        this.thoiGianMoMay = thoiGianMoMay;
    }

    public String getThoiGianTatMay() {
        return thoiGianTatMay;
    }

    public void setThoiGianTatMay(String thoiGianTatMay) {
        this.thoiGianTatMay = thoiGianTatMay;
    }

    public Integer getSlRaVaoTram() {
        return slRaVaoTram;
    }

    public void setSlRaVaoTram(Integer slRaVaoTram) {
        this.slRaVaoTram = slRaVaoTram;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this report.
     */
    public List<TruyenTongCuc> getTruyenTongCuc() {
        return truyenTongCuc;
    }

    public void setTruyenTongCuc(List<TruyenTongCuc> truyenTongCuc) {
        this.truyenTongCuc = truyenTongCuc;
    }

    public Float getNhienLieuDauNgay() {
        return nhienLieuDauNgay;
    }

    public void setNhienLieuDauNgay(Float nhienLieuDauNgay) {
        this.nhienLieuDauNgay = nhienLieuDauNgay;
    }

    public Float getNhienLieuTieuThu() {
        return nhienLieuTieuThu;
    }

    public void setNhienLieuTieuThu(Float nhienLieuTieuThu) {
        this.nhienLieuTieuThu = nhienLieuTieuThu;
    }

    public Integer getThoiGianLamViec() {
        return thoiGianLamViec;
    }

    public void setThoiGianLamViec(Integer thoiGianLamViec) {
        this.thoiGianLamViec = thoiGianLamViec;
    }
}
