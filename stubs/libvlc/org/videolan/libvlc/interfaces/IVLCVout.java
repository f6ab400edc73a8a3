// Stand-in for org.videolan.libvlc.interfaces.IVLCVout (LibVLC for Android): the video output of a player.
package org.videolan.libvlc.interfaces;

import android.graphics.SurfaceTexture;

public interface IVLCVout {
    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();
}
