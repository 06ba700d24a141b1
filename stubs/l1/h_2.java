// Stand-in for the media extractor's seek converter: a time in microseconds to the seek target.
package l1;

public interface h_2 {
    long a(long timeUs);
}
