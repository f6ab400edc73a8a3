// Robolectric shadow of TabHost.TabSpec that overrides nothing, so that the framework's own TabSpec runs (see robolectric.properties).
package vn.garraren.app.adsungps;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
