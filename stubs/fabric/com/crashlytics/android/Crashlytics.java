// Stand-in for com.crashlytics.android.Crashlytics (crash-reporting kit for Fabric). Does nothing: nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
