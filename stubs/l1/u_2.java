// Stand-in for the media extractor's FLAC stream metadata: e sample rate, j total samples.
package l1;

public final class u_2 {
    public final int e;
    public final long j;

    public u_2(int sampleRate, long totalSamples) {
        e = sampleRate;
        j = totalSamples;
    }
}
