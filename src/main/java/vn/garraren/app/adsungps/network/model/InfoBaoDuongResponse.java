/*
 * Wraps a status code, a NoiDungCanhBao string, a free-form Description and a list of InfoBaoDuong
 * records, all decoded from one JSON response.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoBaoDuongResponse {

    @SerializedName("NoiDungCanhBao")
    @Expose
    private String noiDungCanhBao;
    /**
     * Null when the response has no Data key and empty when it carries an empty array, so callers
     * need to handle both cases.
     */
    @SerializedName("Data")
    @Expose
    private List<InfoBaoDuong> data = null;
    @SerializedName("Status")
    @Expose
    private int status;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a Double for
     * any number, a LinkedTreeMap for an object, an ArrayList for an array, or null.
     */
    @SerializedName("Description")
    @Expose
    private Object description;

    public List<InfoBaoDuong> getData() {
        return data;
    }

    public void setData(List<InfoBaoDuong> data) {
        this.data = data;
    }

    public String getNoiDungCanhBao() {
        return noiDungCanhBao;
    }

    public void setNoiDungCanhBao(String noiDungCanhBao) {
        this.noiDungCanhBao = noiDungCanhBao;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

}
