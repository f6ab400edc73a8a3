package vn.garraren.app.adsungps.feature.baocao;

import vn.garraren.app.adsungps.network.model.DeviceSession;

/**
 * Đối tượng lắng nghe và thực thi sự kiện nhấn vào 1 hàng trong danh sách hành trình
 */
public interface OnHanhTrinhItemClick {
    /**
     * Called with the session of the row that was tapped.
     */
    public void onHanhTrinhClick(DeviceSession deviceSession);
}
