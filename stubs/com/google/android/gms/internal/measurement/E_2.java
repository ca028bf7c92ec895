// Stand-in for the measurement SDK's parsed EES (event-editing) configuration of one app id;
// here it keeps the stored bytes it was parsed from.
package com.google.android.gms.internal.measurement;

public class E_2 {
    public final byte[] data;

    public E_2(byte[] data) {
        this.data = data;
    }
}
