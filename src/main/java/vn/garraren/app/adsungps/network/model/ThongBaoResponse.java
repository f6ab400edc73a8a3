/*
 * Gson model holding only the ThongBaoList key; Gson skips any other key in the reply, and the
 * list is null when ThongBaoList is absent.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET /Auth/GetThongBao: the system notices.
 */
public class ThongBaoResponse {
    @SerializedName("ThongBaoList")
    @Expose
    private List<ThongBao> thongBaoList;

    public ThongBaoResponse() {
    }

    public List<ThongBao> getThongBaoList() {
        return thongBaoList;
    }
}
