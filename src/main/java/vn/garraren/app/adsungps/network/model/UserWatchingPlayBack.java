package vn.garraren.app.adsungps.network.model;

/**
 * The viewer holding a device's playback ("userWatchingPlayback": token, ip, endUserDevice). It has
 * the same shape as PersonDevice, so PersonDevice serves as this type too.
 */
public class UserWatchingPlayBack extends PersonDevice {
}
