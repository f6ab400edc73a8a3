// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): the base of the kits handed to Fabric.with(...).
package io.fabric.sdk.android;

public abstract class Kit {
    /** The name the kit is known by in the log. */
    public String getIdentifier() {
        return getClass().getName();
    }
}
