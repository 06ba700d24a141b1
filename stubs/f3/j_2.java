// Stand-in for the event-transport library's transport context: backend name and priority.
package f3;

public final class j_2 {
    public final String a;
    public final int b;

    public j_2(String backendName, int priority) {
        a = backendName;
        b = priority;
    }
}
