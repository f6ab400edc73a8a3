// Stand-in for io.fabric.sdk.android.Fabric (crash-reporting SDK). No crash service is reachable here:
// with(...) only keeps the kits it was given, so the app starts as it does with the real SDK.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        Fabric fabric = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits))));
        singleton = fabric;
        for (Kit kit : kits) {
            Log.d("Fabric", "Initialized kit " + kit.getIdentifier());
        }
        return fabric;
    }
}
