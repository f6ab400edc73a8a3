/*
 * Gson envelope for the report: a list of BcNhienLieuTranfer rows and DungTichBinh, together with
 * the Status and Description returned with them.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BcNhienLieuTranferResponse {

    @SerializedName("DungTichBinh")
    @Expose
    private Integer dungTichBinh;
    @SerializedName("BcNhienLieuTranfers")
    @Expose
    private List<BcNhienLieuTranfer> bcNhienLieuTranfers = null;
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Description")
    @Expose
    private String description;

    public List<BcNhienLieuTranfer> getBcNhienLieuTranfers() {
        return bcNhienLieuTranfers;
    }

    public void setBcNhienLieuTranfers(List<BcNhienLieuTranfer> bcNhienLieuTranfers) {
        this.bcNhienLieuTranfers = bcNhienLieuTranfers;
    }

    public Integer getDungTichBinh() {
        return dungTichBinh;
    }

    public void setDungTichBinh(Integer dungTichBinh) {
        this.dungTichBinh = dungTichBinh;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
