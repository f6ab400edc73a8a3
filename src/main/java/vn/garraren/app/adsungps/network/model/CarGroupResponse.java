/*
 * Gson model of the group reply: Status and GroupList map onto the two fields, and a missing key
 * leaves status 0 and the list null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET /api/Group/GetGroupByCompany.
 */
public class CarGroupResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("GroupList")
    @Expose
    private List<CarGroup> groupList;

    public CarGroupResponse() {
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when GroupList is absent, so check it before looping.
     */
    public List<CarGroup> getGroupList() {
        return groupList;
    }
}
