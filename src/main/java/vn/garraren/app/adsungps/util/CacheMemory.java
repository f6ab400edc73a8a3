/*
 * Keeps app-wide values in memory under string keys, with one HashMap per kind of value, all owned
 * by a single instance that getInstance builds on its first call and returns from then on. Callers
 * put a value, read it back by the same key, and drop it where a remove method exists. A key that
 * was never put, or was removed, reads as null. Values are stored by reference, so a list put here
 * and later changed by its owner is seen changed by the next reader.
 */
package vn.garraren.app.adsungps.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceStatus;

/**
 * Process-wide in-memory cache: one keyed map per kind of value, kept until the process ends or a
 * key is removed.
 */
public class CacheMemory {
    /**
     * Null until the first getInstance call; every later call returns this same object.
     */
    private static CacheMemory mInstance;

    private final HashMap<String, String> mCar = new HashMap<>();
    private final HashMap<String, Integer> mVitri = new HashMap<>();
    private final HashMap<String, Integer> mRecyclerVitri = new HashMap<>();
    private final HashMap<String, ArrayList<Camera>> mCamera = new HashMap<>();
    private final HashMap<String, List<CameraLog>> mCameraLog = new HashMap<>();
    private final HashMap<String, ArrayList<Device>> mDevice = new HashMap<>();
    private final HashMap<String, List<DeviceStatus>> mDeviceStatus = new HashMap<>();
    private final HashMap<String, Boolean> mStateRecord = new HashMap<>();

    /**
     * Synchronized so that two threads making the first call at once cannot each build an instance
     * and end up holding different maps.
     */
    public static synchronized CacheMemory getInstance() {
        if (mInstance == null) {
            mInstance = new CacheMemory();
        }
        return mInstance;
    }

    public String getCacheMemoryCar(String key) {
        return mCar.get(key);
    }

    public void addCacheMemoryCar(String key, String value) {
        mCar.put(key, value);
    }

    public void removeCacheMemoryCar(String key) {
        mCar.remove(key);
    }

    /**
     * Returns Integer, not int: an absent key gives null, which throws NullPointerException if the
     * caller unboxes it into an int.
     */
    public Integer getCacheMemoryVitri(String key) {
        return mVitri.get(key);
    }

    public void addCameMeroryVitri(String key, int value) {
        mVitri.put(key, value);
    }

    public void removeCacheMemoryVitri(String key) {
        mVitri.remove(key);
    }

    public Integer getCacheRecyclerVitri(String key) {
        return mRecyclerVitri.get(key);
    }

    public void addCacheRecyclerVitri(String key, int value) {
        mRecyclerVitri.put(key, value);
    }

    public ArrayList<Camera> getCacheMemoryCamera(String key) {
        return mCamera.get(key);
    }

    public void addCacheMemoryCamera(String key, ArrayList<Camera> cameras) {
        mCamera.put(key, cameras);
    }

    public void removewCacheMemoryCamera(String key) {
        mCamera.remove(key);
    }

    public List<CameraLog> getCacheMemoryCameraLog(String key) {
        return mCameraLog.get(key);
    }

    public void addCacheMemoryCameraLog(String key, ArrayList<CameraLog> cameraLogs) {
        mCameraLog.put(key, cameraLogs);
    }

    public ArrayList<Device> getDeviceHashMap(String key) {
        return mDevice.get(key);
    }

    public void addDeviceHashMap(String key, List<Device> devices) {
        // Null and ArrayList values are stored as given. Any other List, such as one from List.of,
        // is copied into a new ArrayList, so getDeviceHashMap can return an ArrayList.
        mDevice.put(key, devices == null || devices instanceof ArrayList ? (ArrayList<Device>) devices : new ArrayList<>(devices));
    }

    public void removeDeviceHashMap(String key) {
        mDevice.remove(key);
    }

    public List<DeviceStatus> getDeviceStatusHashMap(String key) {
        return mDeviceStatus.get(key);
    }

    public void addDeviceStatusHashMap(String key, List<DeviceStatus> deviceStatuses) {
        mDeviceStatus.put(key, deviceStatuses);
    }

    public void addStateRecord(String key, boolean isRecord) {
        mStateRecord.put(key, isRecord);
    }
}
