// Stand-in for Flutter's message handler of a basic message channel.
package W5;

public interface b_2 {
    void h(Object message, P.g_2 reply);
}
