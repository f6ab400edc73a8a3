/*
 * Gson model of a reply with Status and GeneralReportList; absent keys give status 0 and a null
 * list, so check the list before using it.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralReportResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("GeneralReportList")
    @Expose
    private List<GeneralReport> generalReportList = null;

    public int getStatus() {
        return status;
    }

    public List<GeneralReport> getGeneralReportList() {
        return generalReportList;
    }

}
