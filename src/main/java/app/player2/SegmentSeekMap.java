package app.player2;

import c5.j0_2;

import n3.t_2;
import n3.u_2;

final class SegmentSeekMap implements t_2 {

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
        // Integer division drops a partial trailing segment: a span of 10,000,000 with segmentSize
        // 3,000,000 gives 3.
        segmentCount = (lastSegmentEndTimeUs - firstSegmentStartTimeUs) / header.segmentSize;
        durationUs = scaleToUs(segmentCount);
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public a_2 g(long timeUs) {
        // 1000000L keeps the divisor in long arithmetic. Example: 2,500,000 × 48,000 / (1,024 ×
        // 1,000,000) = 117.
        long segmentNum = timeUs * header.sampleRate / (timeScale * 1000000L);
        segmentNum = j0_2.r(segmentNum, 0, segmentCount - 1);

        // Positions advance by segmentSize from the first segment's start.
        long offsetUs = startTimeUs + header.segmentSize * segmentNum;
        long offsetTimeUs = scaleToUs(segmentNum);
        u_2 firstSeekPoint = new u_2(offsetTimeUs, offsetUs);
        // Add the following segment as a second seek point when the requested time lies past this one
        if (offsetTimeUs < timeUs && segmentNum != segmentCount - 1) {
            // This index stays below segmentCount because the last segment is excluded by the
            // check above.
            long secondSegmentNum = segmentNum + 1;
            long secondOffsetUs = startTimeUs + header.segmentSize * secondSegmentNum;
            long secondOffsetTimeUs = scaleToUs(secondSegmentNum);
            u_2 secondSeekPoint =
                    new u_2(secondOffsetTimeUs, secondOffsetUs);
            return new a_2(firstSeekPoint, secondSeekPoint);
        } else {
            return new a_2(firstSeekPoint);
        }
    }

    @Override
    public long h() {
        return durationUs;
    }

    /**
     * Converts a segment index to its start time.
     *
     * @param timelineTime A segment index.
     * @return The corresponding time in microseconds.
     */
    private long scaleToUs(long timelineTime) {
        return j0_2.z0(timelineTime * timeScale, 1000000L, header.sampleRate);
    }
}
