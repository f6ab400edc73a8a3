/*
 * Holds one settings record that Gson fills from JSON. Each private field is bound to the
 * capitalized key named in its @SerializedName. The getters and setters only read or replace that
 * field, with no checks or conversion. A key missing from the JSON leaves its field at the Java
 * default: ints read 0, booleans false, the double 0.0 and strings null. Callers therefore cannot
 * tell a missing value from an explicit zero or false. No method depends on another or on call
 * order.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("CompanyId")
    @Expose
    private int companyId;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    /**
     * The key is spelled "TimeoutHidenDevice", and Gson fills the field only from that exact key.
     * A payload that sent "TimeoutHiddenDevice" would leave this field at 0.
     */
    @SerializedName("TimeoutHidenDevice")
    @Expose
    private int timeoutHidenDevice;
    @SerializedName("TimeoutLostDevice")
    @Expose
    private int timeoutLostDevice;
    @SerializedName("SudungKmCo")
    @Expose
    private boolean sudungKmCo;

    /**
     * For int fields such as this one, Gson reads the JSON number as an integer. A value with a
     * fractional part, such as 1.5, makes parsing fail rather than being rounded.
     */
    @SerializedName("Cuoc0Km")
    @Expose
    private int cuoc0Km;
    @SerializedName("TinhTienCuocVangLai")
    @Expose
    private int tinhTienCuocVangLai;
    @SerializedName("CachTinhCuocHopDong")
    @Expose
    private int cachTinhCuocHopDong;

    @SerializedName("VatTinhSau")
    @Expose
    private boolean vatTinhSau;
    /**
     * Declared double, so a JSON value such as 10.5 keeps its fraction instead of failing to parse
     * as it would in an int field.
     */
    @SerializedName("Vat")
    @Expose
    private double vat;

    @SerializedName("TinhDungXeLau")
    @Expose
    private int tinhDungXeLau;

    @SerializedName("KetToanCaAuto")
    @Expose
    private boolean ketToanCaAuto;
    @SerializedName("ChotCaAuto")
    @Expose
    private boolean chotCaAuto;
    /**
     * Kept as the raw JSON string; nothing here parses or checks its format, so any code that
     * needs a time must parse it itself.
     */
    @SerializedName("ChotCaAutoTime")
    @Expose
    private String chotCaAutoTime;
    @SerializedName("CachTinhTien")
    @Expose
    private String cachTinhTien;
    @SerializedName("CachKetToanCa")
    @Expose
    private String cachKetToanCa;
    @SerializedName("TinhTienAnChiaTheoBac")
    @Expose
    private boolean tinhTienAnChiaTheoBac;

    @SerializedName("TruyenDieuHanh")
    @Expose
    private int truyenDieuHanh;

    /**
     * Stored as an opaque string exactly as received; no structure inside it is read by this
     * class.
     */
    @SerializedName("CauHinhCty")
    @Expose
    private String cauHinhCty;
    /**
     * This and the following boolean fields read false when their key is absent, so a missing key
     * behaves like an explicit false.
     */
    @SerializedName("ChaySos")
    @Expose
    private boolean chaySos;
    @SerializedName("KoTruyenDuLieuBgt")
    @Expose
    private boolean koTruyenDuLieuBgt;
    @SerializedName("CanhBaoBduong")
    @Expose
    private boolean canhBaoBduong;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getTimeoutHidenDevice() {
        return timeoutHidenDevice;
    }

    public void setTimeoutHidenDevice(int timeoutHidenDevice) {
        this.timeoutHidenDevice = timeoutHidenDevice;
    }

    public int getTimeoutLostDevice() {
        return timeoutLostDevice;
    }

    public void setTimeoutLostDevice(int timeoutLostDevice) {
        this.timeoutLostDevice = timeoutLostDevice;
    }

    public boolean isSudungKmCo() {
        return sudungKmCo;
    }

    public void setSudungKmCo(boolean sudungKmCo) {
        this.sudungKmCo = sudungKmCo;
    }

    /**
     * Accessors follow a different order from the field declarations; each pair still touches only
     * its own field.
     */
    public int getTinhDungXeLau() {
        return tinhDungXeLau;
    }

    public void setTinhDungXeLau(int tinhDungXeLau) {
        this.tinhDungXeLau = tinhDungXeLau;
    }

    public boolean isKetToanCaAuto() {
        return ketToanCaAuto;
    }

    public void setKetToanCaAuto(boolean ketToanCaAuto) {
        this.ketToanCaAuto = ketToanCaAuto;
    }

    public boolean isChotCaAuto() {
        return chotCaAuto;
    }

    public void setChotCaAuto(boolean chotCaAuto) {
        this.chotCaAuto = chotCaAuto;
    }

    public String getChotCaAutoTime() {
        return chotCaAutoTime;
    }

    public void setChotCaAutoTime(String chotCaAutoTime) {
        this.chotCaAutoTime = chotCaAutoTime;
    }

    public String getCachTinhTien() {
        return cachTinhTien;
    }

    public void setCachTinhTien(String cachTinhTien) {
        this.cachTinhTien = cachTinhTien;
    }

    public String getCachKetToanCa() {
        return cachKetToanCa;
    }

    public void setCachKetToanCa(String cachKetToanCa) {
        this.cachKetToanCa = cachKetToanCa;
    }

    public int getCuoc0Km() {
        return cuoc0Km;
    }

    public void setCuoc0Km(int cuoc0Km) {
        this.cuoc0Km = cuoc0Km;
    }

    public int getTinhTienCuocVangLai() {
        return tinhTienCuocVangLai;
    }

    public void setTinhTienCuocVangLai(int tinhTienCuocVangLai) {
        this.tinhTienCuocVangLai = tinhTienCuocVangLai;
    }

    public int getCachTinhCuocHopDong() {
        return cachTinhCuocHopDong;
    }

    public void setCachTinhCuocHopDong(int cachTinhCuocHopDong) {
        this.cachTinhCuocHopDong = cachTinhCuocHopDong;
    }

    public boolean isVatTinhSau() {
        return vatTinhSau;
    }

    public void setVatTinhSau(boolean vatTinhSau) {
        this.vatTinhSau = vatTinhSau;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public boolean isTinhTienAnChiaTheoBac() {
        return tinhTienAnChiaTheoBac;
    }

    public void setTinhTienAnChiaTheoBac(boolean tinhTienAnChiaTheoBac) {
        this.tinhTienAnChiaTheoBac = tinhTienAnChiaTheoBac;
    }

    public int getTruyenDieuHanh() {
        return truyenDieuHanh;
    }

    public void setTruyenDieuHanh(int truyenDieuHanh) {
        this.truyenDieuHanh = truyenDieuHanh;
    }

    public String getCauHinhCty() {
        return cauHinhCty;
    }

    public void setCauHinhCty(String cauHinhCty) {
        this.cauHinhCty = cauHinhCty;
    }

    public boolean isChaySos() {
        return chaySos;
    }

    public void setChaySos(boolean chaySos) {
        this.chaySos = chaySos;
    }

    public boolean isKoTruyenDuLieuBgt() {
        return koTruyenDuLieuBgt;
    }

    public void setKoTruyenDuLieuBgt(boolean koTruyenDuLieuBgt) {
        this.koTruyenDuLieuBgt = koTruyenDuLieuBgt;
    }

    public boolean isCanhBaoBduong() {
        return canhBaoBduong;
    }

    public void setCanhBaoBduong(boolean canhBaoBduong) {
        this.canhBaoBduong = canhBaoBduong;
    }
}
