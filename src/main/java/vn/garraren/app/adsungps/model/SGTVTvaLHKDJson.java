/*
 * Gson model for a JSON object holding two arrays, SourceLoaiHinhKinhDoanh and SourceSoGTVT,
 * mapped into typed lists. Both lists start null and stay null when their key is absent from the
 * parsed JSON.
 */
package vn.garraren.app.adsungps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SGTVTvaLHKDJson {

    @SerializedName("SourceLoaiHinhKinhDoanh")
    @Expose
    private List<LoaiHinhKinhDoanh> sourceLoaiHinhKinhDoanh = null;
    @SerializedName("SourceSoGTVT")
    @Expose
    private List<SoGTVT> sourceSoGTVT = null;

    public List<LoaiHinhKinhDoanh> getSourceLoaiHinhKinhDoanh() {
        return sourceLoaiHinhKinhDoanh;
    }

    public void setSourceLoaiHinhKinhDoanh(List<LoaiHinhKinhDoanh> sourceLoaiHinhKinhDoanh) {
        this.sourceLoaiHinhKinhDoanh = sourceLoaiHinhKinhDoanh;
    }

    public List<SoGTVT> getSourceSoGTVT() {
        return sourceSoGTVT;
    }

    public void setSourceSoGTVT(List<SoGTVT> sourceSoGTVT) {
        this.sourceSoGTVT = sourceSoGTVT;
    }

}
