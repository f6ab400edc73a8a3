/*
 * Callback for a camera tap, giving the tapped view, the Camera and an id.
 */
package vn.garraren.app.adsungps.adapter;

import android.view.View;

import vn.garraren.app.adsungps.network.model.Camera;

public interface CameraItemCLick {
    void onClick(View v, Camera camera, int CAMERA_ID);
}
