// Stand-in for Fabric, the crash reporting service's starter, which cannot be had here: it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
