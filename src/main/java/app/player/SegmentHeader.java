package app.player;

/**
 * Segment size and sample rate read from a stream header.
 */
final class SegmentHeader {

    public final int sampleRate;
    public final int segmentSize;

    public SegmentHeader(int sampleRate, int segmentSize) {
        this.sampleRate = sampleRate;
        this.segmentSize = segmentSize;
    }
}
