package vn.garraren.app.adsungps.network.model;

/**
 * A position with its address, as nested in DevicePause (Point) and DeviceSession
 * (BeginLocation, EndLocation): the same shape as {@link Location}, which serves it.
 */
public class Point extends Location {
}
