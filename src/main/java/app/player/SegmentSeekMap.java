/*
 * Maps playback times to seek points for a stream split into equal segments, each lasting
 * timeScale samples at header.sampleRate. The constructor derives the segment count and total
 * duration once. getSeekPoints turns a time into a segment index and clamps it. It then converts
 * the index back through scaleToUs, so the reported times and the computed positions always refer
 * to the same segment.
 */
package app.player;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

final class SegmentSeekMap implements SeekMap {

    private final SegmentHeader header;
    private final int timeScale;
    private final long startTimeUs;
    private final long durationUs;
    private final long segmentCount;

    public SegmentSeekMap(SegmentHeader header, int timeScale, long firstSegmentStartTimeUs,
                          long lastSegmentEndTimeUs) {
        this.header = header;
        this.timeScale = timeScale;
        startTimeUs = firstSegmentStartTimeUs;
        // Integer division drops any partial trailing segment; a span of 1000 with segmentSize 300
        // gives 3 segments.
        segmentCount = (lastSegmentEndTimeUs - firstSegmentStartTimeUs) / header.segmentSize;
        durationUs = scaleToUs(segmentCount);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // Truncating inverse of scaleToUs: with sampleRate 48000 and timeScale 1024, timeUs 50000
        // gives 2400000000 / 1024000000 = 2.
        long segmentNum = timeUs * header.sampleRate / (timeScale * 1000000L);
        segmentNum = Util.constrainValue(segmentNum, 0, segmentCount - 1);

        long offsetUs = startTimeUs + header.segmentSize * segmentNum;
        long offsetTimeUs = scaleToUs(segmentNum);
        SeekPoint firstSeekPoint = new SeekPoint(offsetTimeUs, offsetUs);
        // Add the following segment as a second seek point when the requested time lies past this one
        if (offsetTimeUs < timeUs && segmentNum != segmentCount - 1) {
            // Continuing that example, segment 2 starts at 42666 us, below 50000, so segment 3 at
            // 64000 us is returned as the second point.
            long secondSegmentNum = segmentNum + 1;
            long secondOffsetUs = startTimeUs + header.segmentSize * secondSegmentNum;
            long secondOffsetTimeUs = scaleToUs(secondSegmentNum);
            SeekPoint secondSeekPoint =
                    new SeekPoint(secondOffsetTimeUs, secondOffsetUs);
            return new SeekPoints(firstSeekPoint, secondSeekPoint);
        } else {
            return new SeekPoints(firstSeekPoint);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Converts a segment index to its start time.
     *
     * @param segmentIndex A segment index.
     * @return The corresponding time in microseconds.
     */
    private long scaleToUs(long segmentIndex) {
        // Multiplies the index by timeScale to get a sample count, then scales by 1000000 /
        // sampleRate; Util.scaleLargeTimestamp keeps that second multiplication from overflowing
        // long arithmetic.
        return Util.scaleLargeTimestamp(segmentIndex * timeScale, 1000000L, header.sampleRate);
    }
}
