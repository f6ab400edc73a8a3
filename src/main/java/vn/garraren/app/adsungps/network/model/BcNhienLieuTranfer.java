/*
 * One time-stamped row of a Gson-mapped report, carrying Fuel, Speed, TichLuyKm and FuelFollowKm
 * against a Serial. Rows order themselves by their TimeUpdate text through compareTo. getxTime
 * converts that same text into epoch milliseconds and caches the last good result in xTime.
 */
package vn.garraren.app.adsungps.network.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BcNhienLieuTranfer implements Comparable<BcNhienLieuTranfer> {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("Fuel")
    @Expose
    private Float fuel;
    @SerializedName("Speed")
    @Expose
    private Integer speed;
    @SerializedName("TimeUpdate")
    @Expose
    private String timeUpdate;
    @SerializedName("TichLuyKm")
    @Expose
    private Integer tichLuyKm;
    @SerializedName("FuelFollowKm")
    @Expose
    private Double fuelFollowKm;
    private long xTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Float getFuel() {
        return fuel;
    }

    public void setFuel(Float fuel) {
        this.fuel = fuel;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public Integer getTichLuyKm() {
        return tichLuyKm;
    }

    public void setTichLuyKm(Integer tichLuyKm) {
        this.tichLuyKm = tichLuyKm;
    }

    public Double getFuelFollowKm() {
        return fuelFollowKm;
    }

    public void setFuelFollowKm(Double fuelFollowKm) {
        this.fuelFollowKm = fuelFollowKm;
    }
    /**
     * Parses TimeUpdate with the pattern yyyy-MM-dd'T'HH:mm:ss in the device's default time zone,
     * building a new formatter on each call. On a parse failure it logs and returns the previous
     * xTime, so a bad timestamp yields 0 on a fresh object or repeats an earlier value.
     */
    public  long getxTime() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(getTimeUpdate());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e( "ReportChartTime"," ->  +"+e.toString());
        }
        if (date == null) {
            return xTime;
        }
        Log.e( "ReportChartTime"," ->  value: "+date.getTime());
        xTime = date.getTime();

        return xTime;
    }

    @Override
    public int compareTo(@NonNull BcNhienLieuTranfer o) {
        return getTimeUpdate().compareTo(o.getTimeUpdate());
    }
}
