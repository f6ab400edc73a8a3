/*
 * Holds one status sample that Gson decodes from JSON, keyed by the @SerializedName values, plus
 * an extra xTime value derived from the "TimeUpdate" string. Most numeric and flag fields are
 * primitives, so a missing key leaves 0 or false, and a stored 0 can't be told apart from an
 * absent value. getxTime turns TimeUpdate into epoch milliseconds and caches them in xTime; it
 * falls back to the last cached value when the string is missing or unreadable.
 */
package vn.garraren.app.adsungps.network.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceTrip {

    @SerializedName("Location")
    @Expose
    private Location location;
    @SerializedName("TimeUpdate")
    @Expose
    private String timeUpdate;
    /**
     * Speed is an int, so a fractional JSON number such as 12.5 makes Gson throw a
     * JsonSyntaxException rather than truncate the value.
     */
    @SerializedName("Speed")
    @Expose
    private int speed;
    @SerializedName("MachineStatus")
    @Expose
    private boolean machineStatus;
    @SerializedName("AirMachineStatus")
    @Expose
    private boolean airMachineStatus;
    @SerializedName("DoorStatus")
    @Expose
    private boolean doorStatus;
    @SerializedName("Fuel")
    @Expose
    private double fuel;
    @SerializedName("Power")
    @Expose
    private double power;
    @SerializedName("Temperature")
    @Expose
    private double temperature;
    @SerializedName("GpsStatus")
    @Expose
    private boolean gpsStatus;
    /**
     * Distance and TotalDistance are longs filled straight from JSON, while their setters take
     * int, so values beyond the int range can only arrive through deserialization.
     */
    @SerializedName("Distance")
    @Expose
    private long distance;
    @SerializedName("TotalDistance")
    @Expose
    private long totalDistance;
    @SerializedName("Angle")
    @Expose
    private double angle;


    @SerializedName("DistanceCo")
    @Expose
    private int distanceCo;
    @SerializedName("TotalDistanceCo")
    @Expose
    private int totalDistanceCo;

    @SerializedName("StatusMeter")
    @Expose
    private boolean statusMeter;
    @SerializedName("StatusDevice")
    @Expose
    private boolean statusDevice;
    /**
     * The meter and money values are ints; Gson rejects any JSON value above 2147483647 for them.
     */
    @SerializedName("CurentMoneySession")
    @Expose
    private int curentMoneySession;
    @SerializedName("CurrentMeterKm")
    @Expose
    private int currentMeterKm;
    @SerializedName("TotalMoney")
    @Expose
    private int totalMoney;
    @SerializedName("TotalKm")
    @Expose
    private int totalKm;

    /**
     * ThoiGianCho and TrangThaiDHo stay as raw strings and are null when missing, unlike the
     * primitive fields around them.
     */
    @SerializedName("ThoiGianCho")
    @Expose
    private String thoiGianCho;

    @SerializedName("TongCuoc")
    @Expose
    private int tongCuoc;

    @SerializedName("GsmSignal")
    @Expose
    private int gsmSignal;

    @SerializedName("HongNgoai")
    @Expose
    private boolean hongNgoai;
    @SerializedName("TrangThaiDHo")
    @Expose
    private String trangThaiDHo;
    private long xTime;

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean getMachineStatus() {
        return machineStatus;
    }

    public void setMachineStatus(boolean machineStatus) {
        this.machineStatus = machineStatus;
    }

    public boolean isAirMachineStatus() {
        return airMachineStatus;
    }

    public void setAirMachineStatus(boolean airMachineStatus) {
        this.airMachineStatus = airMachineStatus;
    }

    public boolean getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(boolean doorStatus) {
        this.doorStatus = doorStatus;
    }

    public double getFuel() {
        return fuel;
    }

    public void setFuel(double fuel) {
        this.fuel = fuel;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public boolean getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(boolean gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getDistanceCo() {
        return distanceCo;
    }

    public void setDistanceCo(int distanceCo) {
        this.distanceCo = distanceCo;
    }

    public int getTotalDistanceCo() {
        return totalDistanceCo;
    }

    public void setTotalDistanceCo(int totalDistanceCo) {
        this.totalDistanceCo = totalDistanceCo;
    }

    public boolean isStatusMeter() {
        return statusMeter;
    }

    public void setStatusMeter(boolean statusMeter) {
        this.statusMeter = statusMeter;
    }

    public boolean isStatusDevice() {
        return statusDevice;
    }

    public void setStatusDevice(boolean statusDevice) {
        this.statusDevice = statusDevice;
    }

    public int getCurentMoneySession() {
        return curentMoneySession;
    }

    public void setCurentMoneySession(int curentMoneySession) {
        this.curentMoneySession = curentMoneySession;
    }

    public int getCurrentMeterKm() {
        return currentMeterKm;
    }

    public void setCurrentMeterKm(int currentMeterKm) {
        this.currentMeterKm = currentMeterKm;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(int totalKm) {
        this.totalKm = totalKm;
    }

    public String getThoiGianCho() {
        return thoiGianCho;
    }

    public void setThoiGianCho(String thoiGianCho) {
        this.thoiGianCho = thoiGianCho;
    }

    public int getTongCuoc() {
        return tongCuoc;
    }

    public void setTongCuoc(int tongCuoc) {
        this.tongCuoc = tongCuoc;
    }

    public int getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(int gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public boolean isHongNgoai() {
        return hongNgoai;
    }

    public void setHongNgoai(boolean hongNgoai) {
        this.hongNgoai = hongNgoai;
    }

    public String getTrangThaiDHo() {
        return trangThaiDHo;
    }

    public void setTrangThaiDHo(String trangThaiDHo) {
        this.trangThaiDHo = trangThaiDHo;
    }

    /**
     * Parses TimeUpdate as local time in the pattern yyyy-MM-dd'T'HH:mm:ss, stores the epoch
     * milliseconds in xTime as a side effect, and returns them. The pattern has no zone, so the
     * device's default time zone decides the instant, and the same string gives different values
     * on devices in different zones. When TimeUpdate is null or fails to parse, the last stored
     * xTime is returned, which is 0 if no earlier call succeeded.
     */
    public long getxTime() {
        // A new SimpleDateFormat is created on each call because that class holds mutable parse
        // state and must not be shared between threads.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            if (getTimeUpdate() != null) {
                // DateFormat.parse(String) reads from the start and ignores trailing text, so a
                // value that ends in ".123" or a zone suffix still parses with that part dropped.
                // Text that doesn't match from its first character throws ParseException. Default
                // leniency also rolls over out-of-range fields, so an hour of 25 becomes 01 of the
                // next day.
                date = format.parse(getTimeUpdate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ReportChartTime"," ->  +"+e.toString());
        }
        // date is still null after a null TimeUpdate or a caught ParseException; both cases reuse
        // the cached value.
        if (date == null) {
            return xTime;
        }
        // Logs at error level on every successful call, not only on failure.
        Log.e("ReportChartTime"," -> "
                + " value: "+date.getTime() );
        xTime = date.getTime();
        return xTime;
    }
}
