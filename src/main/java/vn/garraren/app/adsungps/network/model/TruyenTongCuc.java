package vn.garraren.app.adsungps.network.model;

/**
 * One entry of GeneralReport.TruyenTongCuc. No member of it is read by the app.
 */
public class TruyenTongCuc {
}
