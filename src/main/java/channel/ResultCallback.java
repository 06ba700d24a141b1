package channel;

/** Answers the Dart side once: a method call's reply, or an event of a stream. */
public interface ResultCallback {
    void reply(Object result);
}
