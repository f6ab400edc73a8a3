// Stand-in for org.videolan.libvlc.LibVLC (LibVLC for Android). The real class loads native libraries and exits
// the process when they are missing; this one loads nothing: the players and media made with it decode nothing,
// so its options change nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
