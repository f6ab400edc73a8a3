package vn.garraren.app.adsungps.network.model;

/**
 * Reply of GET /api/Company/GetSettingById/{companyId}. No member of it is read by the app.
 */
public class SettingResponse {
}
