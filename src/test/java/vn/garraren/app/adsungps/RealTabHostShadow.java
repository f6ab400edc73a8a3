// Robolectric shadow of TabHost that overrides nothing, so that the framework's own TabHost runs (see robolectric.properties).
package vn.garraren.app.adsungps;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Extends ShadowViewGroup, as Robolectric's ShadowTabHost does: a view's shadow must be a ShadowView. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
