package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One company the user may see (GET /api/Company/GetAllCompany); kept in FeatureActivity.companySelected and in SharedPrefs "company_selected" as JSON.
 */
public class CompanyInfo {
    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;

    public CompanyInfo() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
