// Stand-in for org.videolan.libvlc.Media (LibVLC for Android): a media location. Nothing is decoded, so its
// options and decoder choice change nothing. Its state follows the player that plays it; state changes are
// reported to its listener on the main thread.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Uri uri;
    private volatile EventListener listener;
    private volatile int state;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void addOption(String option) {
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /** Drops the caller's hold; the player the media is set on keeps it. */
    public void release() {
    }

    /** Called by MediaPlayer when the playing state changes (numbered as LibVLC's media states). */
    void changeState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        final Event event = new Event(Event.StateChanged, newState);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                EventListener l = listener;
                if (l != null) {
                    l.onEvent(event);
                }
            }
        });
    }
}
