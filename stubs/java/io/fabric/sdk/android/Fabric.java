// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric not served, no network): registers the kits,
// one per class, for their getInstance() to find.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Fabric {

    private static final Map<Class<? extends Kit>, Kit> KITS = new HashMap<>();
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (KITS) {
            for (Kit kit : kits) {
                KITS.put(kit.getClass(), kit);
            }
        }
        return INSTANCE;
    }

    /** The registered kit of this class; registers the one given when there is none yet. */
    public static <T extends Kit> T getKit(Class<T> kitClass, T fallback) {
        synchronized (KITS) {
            Kit kit = KITS.get(kitClass);
            if (kit == null) {
                KITS.put(kitClass, fallback);
                return fallback;
            }
            return kitClass.cast(kit);
        }
    }
}
