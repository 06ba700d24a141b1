// Stand-in for Flutter's method call: the method's name and its arguments.
package W5;

import java.util.Map;

public final class o_2 {
    /** The method's name. */
    public final String a;
    private final Object arguments;

    public o_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when the arguments are not a map. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
