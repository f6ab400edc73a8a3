// Stand-in for org.videolan.libvlc.interfaces.ILibVLC (LibVLC for Android): the library instance players and
// media are created from.
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC {
    Context getAppContext();

    void release();
}
