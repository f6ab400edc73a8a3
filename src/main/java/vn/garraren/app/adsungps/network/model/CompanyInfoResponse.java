package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET /api/Company/GetAllCompany: Status 1 with the companies the user may see.
 */
public class CompanyInfoResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("CompanyList")
    @Expose
    private List<CompanyInfo> companyList;

    public CompanyInfoResponse() {
    }

    public int getStatus() {
        return status;
    }

    public List<CompanyInfo> getCompanyList() {
        return companyList;
    }
}
