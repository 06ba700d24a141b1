// Stand-in for the event-transport library's critical section, run under its synchronization guard.
package n3;

public interface b_2 {
    Object e();
}
