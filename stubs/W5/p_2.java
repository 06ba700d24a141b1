// Stand-in for Flutter's reply of a message sent to the Dart side.
package W5;

public interface p_2 {
    void o(Object reply);
}
