// Stand-in for Flutter's result of a method call; V5.o_2 is the one the engine hands in.
package W5;

public interface q {
    /** Success. */
    void c(Object result);

    /** Error. */
    void e(String code, String message, Object details);

    /** Not implemented. */
    void d();
}
