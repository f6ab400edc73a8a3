package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /api/Device/GetDeviceStatusByCompanyId: Status 1 with the company's vehicle
 * statuses in Datas.
 */
public class DeviceStatusResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Datas")
    @Expose
    private List<DeviceStatus> datas = null;

    public int getStatus() {
        return status;
    }

    public List<DeviceStatus> getDatas() {
        return datas;
    }
}
