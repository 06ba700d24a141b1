// Stand-in for the WebView plugin's instance manager: the native instances under the Dart side's ids.
package j6;

import java.util.HashMap;
import java.util.Map;

public final class c_2 {
    public final Map<Long, Object> instances = new HashMap<>();

    /** Adds an instance that the Dart side created; an id in use throws. */
    public void a(long identifier, Object instance) {
        if (instances.containsKey(identifier)) {
            throw new IllegalArgumentException("Instance with identifier " + identifier + " already exists.");
        }
        instances.put(identifier, instance);
    }
}
