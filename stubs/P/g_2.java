// Stand-in for Flutter's reply of a message that the Dart side sent.
package P;

public interface g_2 {
    void o(Object reply);
}
