// Stand-in for Flutter's result of a method call; V5.o_2 is the one the engine hands in.
package W5;

public interface q {
}
