// Stand-in for an R8-renamed measurement base class (e2_2): an output that takes a value and
// returns itself so calls can be chained.
package com.google.android.gms.internal.measurement;

import java.io.Serializable;

public abstract class e2_2 {
    public abstract e2_2 a(Serializable obj);
}
