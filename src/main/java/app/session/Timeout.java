/*
 * Holds a background and a foreground timeout with equality by value, so two instances with the
 * same pair are equal and hash alike.
 */
package app.session;

public final class Timeout {
    public final long background;
    public final long foreground;

    public Timeout(final long background, final long foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof Timeout && this.background == ((Timeout)o).background && this.foreground == ((Timeout)o).foreground);
    }

    @Override
    public final int hashCode() {
        // For background 1 and foreground 2 this gives 1 * 31 + 2 = 33.
        return Long.hashCode(this.background) * 31 + Long.hashCode(this.foreground);
    }

    @Override
    public final String toString() {
        return "Timeout(background=" + this.background + ", foreground=" + this.foreground + ")";
    }
}
