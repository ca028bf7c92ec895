// Stand-in for the measurement SDK's flag-initialisation hook (P3_2.a()); there are no server
// flags here, so it does nothing.
package com.google.android.gms.internal.measurement;

public final class P3_2 {
    public static void a() {
    }
}
