// Stand-in for the measurement SDK's base class of a sink that takes one value at a time and returns
// itself, so calls can be chained.
package measurement;

import java.io.Serializable;

public abstract class ValueSink {
    public abstract ValueSink print(Serializable value);
}
