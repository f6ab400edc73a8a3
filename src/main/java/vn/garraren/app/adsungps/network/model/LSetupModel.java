/*
 * Wraps the list of TaiXeInfo drivers that GhiTheInfoRequest nests under its LSetup field.
 */
package vn.garraren.app.adsungps.network.model;

import java.util.List;

public class LSetupModel {
    List<TaiXeInfo> Drivers;

    public List<TaiXeInfo> getDrivers() {
        return Drivers;
    }

    public void setDrivers(List<TaiXeInfo> drivers) {
        Drivers = drivers;
    }
}
