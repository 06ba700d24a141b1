// Stand-in for the event-transport library's client metrics: a lists, for each log source, the
// entry (log source, reason to dropped count); b is the app's namespace.
package i3;

import java.util.List;

public final class a_2 {
    public final List<Object> a;
    public final String b;

    public a_2(List<Object> sources, String namespace) {
        a = sources;
        b = namespace;
    }
}
