/*
 * Plain holder of four values passed together for drawing: the int hinhXe, the String bienSo, the
 * float huongGoc and a Resources reference. Each has a getter and setter, with no checks.
 */
package vn.garraren.app.adsungps.model;

import android.content.res.Resources;

public class DrawCarInfo {
    private int hinhXe;
    private String bienSo;
    private float huongGoc;
    private Resources resources;
    public String getBienSo() {
        return bienSo;
    }
    public float getHuongGoc() {
        return huongGoc;
    }
    public int getHinhXe() {
        return hinhXe;
    }
    public Resources getResources() {
        return resources;
    }
    public void setBienSo(String bienSo) {
        this.bienSo = bienSo;
    }
    public void setHuongGoc(float huongGoc) {
        this.huongGoc = huongGoc;
    }
    public void setHinhXe(int hinhXe) {
        this.hinhXe = hinhXe;
    }
    /**
     * Stores the given Resources reference as is; the holder does not copy it.
     */
    public void setResources(Resources resources) {
        this.resources = resources;
    }
}
