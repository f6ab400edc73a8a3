// Stand-in for org.videolan.libvlc.Media (LibVLC for Android): a media location with its options. Its state
// follows the player that plays it; state changes are reported to its listener on the main thread.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ILibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private boolean hwDecoderEnabled;
    private boolean hwDecoderForced;
    private volatile EventListener listener;
    private volatile int state = IMedia.State.NothingSpecial;
    /** Holders of this media: the creator, plus each player it is set on. */
    private int refs = 1;

    public Media(ILibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public Media(ILibVLC libVLC, String path) {
        this(libVLC, Uri.fromFile(new java.io.File(path)));
    }

    public ILibVLC getLibVLC() {
        return libVLC;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void addOption(String option) {
        synchronized (options) {
            options.add(option);
        }
    }

    public List<String> getOptions() {
        synchronized (options) {
            return Collections.unmodifiableList(new ArrayList<>(options));
        }
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
        hwDecoderForced = force;
    }

    public boolean isHWDecoderEnabled() {
        return hwDecoderEnabled;
    }

    public boolean isHWDecoderForced() {
        return hwDecoderForced;
    }

    public int getState() {
        return state;
    }

    /** Drops the caller's hold; a player the media is set on keeps its own. */
    @Override
    public synchronized void release() {
        if (refs > 0) {
            refs--;
        }
    }

    public synchronized boolean isReleased() {
        return refs == 0;
    }

    synchronized void retain() {
        refs++;
    }

    /** Called by MediaPlayer when the playing state changes. */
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

    @Override
    public String toString() {
        return "Media " + uri;
    }
}
