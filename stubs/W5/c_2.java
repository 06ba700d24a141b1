// Stand-in for Flutter's method-call handler of a method channel.
package W5;

public interface c_2 {
    void onMethodCall(o_2 call, q result);
}
