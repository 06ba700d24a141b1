// Stand-in for the event-transport library's reason an event was dropped, by its stored number.
package i3;

public enum c_2 {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1);

    public final int number;

    c_2(int number) {
        this.number = number;
    }

    public static c_2 of(int number) {
        for (c_2 reason : values()) {
            if (reason.number == number) {
                return reason;
            }
        }
        return REASON_UNKNOWN;
    }
}
