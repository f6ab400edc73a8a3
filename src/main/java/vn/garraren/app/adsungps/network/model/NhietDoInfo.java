/*
 * Decodes one record made of Stt, Bs, begin and end times with their addresses, and a note, each
 * bound to its JSON key by @SerializedName.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NhietDoInfo {

    /**
     * Stt is a primitive int, so a record without that key reads back as 0.
     */
    @SerializedName("Stt")
    @Expose
    private int stt;
    @SerializedName("Bs")
    @Expose
    private String bs;
    /**
     * Begin and end times are raw strings that are not parsed or compared here, so any ordering or
     * duration work falls to the caller.
     */
    @SerializedName("TimeBegin")
    @Expose
    private String timeBegin;
    /**
     * AddrBegin and AddrEnd are free-text strings, kept as received.
     */
    @SerializedName("AddrBegin")
    @Expose
    private String addrBegin;
    @SerializedName("TimeEnd")
    @Expose
    private String timeEnd;
    @SerializedName("AddrEnd")
    @Expose
    private String addrEnd;
    @SerializedName("Note")
    @Expose
    private String note;
    private long xTime;

    public int getStt() {
        return stt;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getAddrBegin() {
        return addrBegin;
    }

    public void setAddrBegin(String addrBegin) {
        this.addrBegin = addrBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getAddrEnd() {
        return addrEnd;
    }

    public void setAddrEnd(String addrEnd) {
        this.addrEnd = addrEnd;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
