// Stand-in for the measurement SDK's parsed EES (event-editing) configuration of one app id;
// here it keeps the stored bytes it was parsed from.
package app.analytics;

public class EesConfig {
    public final byte[] data;

    public EesConfig(byte[] data) {
        this.data = data;
    }
}
