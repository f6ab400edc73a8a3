// Stand-in for org.videolan.libvlc.interfaces.IVLCVout (LibVLC for Android): the video output of a player.
package org.videolan.libvlc.interfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface IVLCVout {
    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setVideoSurface(Surface surface);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
