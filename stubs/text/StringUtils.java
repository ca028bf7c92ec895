// The compiler's string-concatenation helper as R8 left it in this app.
package text;

public final class StringUtils {
    private StringUtils() {}

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
