/*
 * Declares an empty public class with no fields or methods.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

public class DeviceTable {
}
