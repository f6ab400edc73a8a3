// Stand-in for org.videolan.libvlc.LibVLC (LibVLC for Android). The real class loads native libraries and exits
// the process when they are missing; this one loads nothing and only keeps its options.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    private final Context appContext;
    private final List<String> options;
    private volatile boolean released;

    public LibVLC(Context context, List<String> options) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.options = options == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(options));
    }

    public LibVLC(Context context) {
        this(context, null);
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
    }
}
