/*
 * Decodes one element of the Data list in InfoBaoDuongResponse, binding each field to a JSON key
 * by @SerializedName. Unlike GeneralReport, DinhMuc, KmBaoDuong and QuaDinhMuc are int and
 * IsQuaDinhMuc is boolean, so a missing key cannot be told apart from 0 or false.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoBaoDuong {

    /**
     * Serial and Bs are plain strings, bound by exact, case-sensitive key names.
     */
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("Bs")
    @Expose
    private String bs;
    @SerializedName("SoTai")
    @Expose
    private String soTai;
    @SerializedName("NgayBaoDuong")
    @Expose
    private String ngayBaoDuong;
    @SerializedName("DinhMuc")
    @Expose
    private int dinhMuc;
    /**
     * The field keeps the is prefix, so the getter comes out as isIsQuaDinhMuc. Gson binds by
     * field and key, so renaming the accessor does not change what is read from JSON.
     */
    @SerializedName("IsQuaDinhMuc")
    @Expose
    private boolean isQuaDinhMuc;
    @SerializedName("KmBaoDuong")
    @Expose
    private int kmBaoDuong;
    @SerializedName("QuaDinhMuc")
    @Expose
    private int quaDinhMuc;
    @SerializedName("Note")
    @Expose
    private String note;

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

    public String getSoTai() {
        return soTai;
    }

    public void setSoTai(String soTai) {
        this.soTai = soTai;
    }

    public String getNgayBaoDuong() {
        return ngayBaoDuong;
    }

    public void setNgayBaoDuong(String ngayBaoDuong) {
        this.ngayBaoDuong = ngayBaoDuong;
    }

    public int getDinhMuc() {
        return dinhMuc;
    }

    public void setDinhMuc(int dinhMuc) {
        this.dinhMuc = dinhMuc;
    }

    public boolean isIsQuaDinhMuc() {
        return isQuaDinhMuc;
    }

    public void setIsQuaDinhMuc(boolean isQuaDinhMuc) {
        this.isQuaDinhMuc = isQuaDinhMuc;
    }

    public int getKmBaoDuong() {
        return kmBaoDuong;
    }

    public void setKmBaoDuong(int kmBaoDuong) {
        this.kmBaoDuong = kmBaoDuong;
    }

    public int getQuaDinhMuc() {
        return quaDinhMuc;
    }

    public void setQuaDinhMuc(int quaDinhMuc) {
        this.quaDinhMuc = quaDinhMuc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
