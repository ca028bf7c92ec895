/*
 * Sends each printed value to the target as a PrintStream when mode is 0 and as a PrintWriter for
 * any other mode, then returns itself so print calls can be chained.
 */
package app.output;

import measurement.ValueSink;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

public final class PrintSink extends ValueSink {
    public final int mode;
    public final Object target;

    @Override
    public ValueSink print(Serializable value) {
        switch (this.mode) {
            case 0:
                ((PrintStream) this.target).print(value);
                break;
            // Any nonzero mode takes this branch, so the target must then be a PrintWriter or the
            // cast fails.
            default:
                ((PrintWriter) this.target).print(value);
                break;
        }
        return this;
    }

    public PrintSink(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
}
