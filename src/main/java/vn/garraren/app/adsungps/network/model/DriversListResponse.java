package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /api/Driver/GetDriverByCompany: the company's drivers. No screen reads it yet.
 */
public class DriversListResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Datas")
    @Expose
    private List<TaiXeInfo> datas = null;
}
