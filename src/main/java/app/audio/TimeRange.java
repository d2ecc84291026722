/*
 * Immutable pair of non-negative times, checked at construction, compared by value and hashed from
 * both fields.
 */
package app.audio;

import com.google.android.exoplayer2.util.Assertions;

/**
 * 由两个非负的时间值组成的不可变对象。
 */

public final class TimeRange {

    /**
     * 起始时间，不能为负
     */
    public final long start;

    /**
     * 结束时间，不能为负
     */
    public final long end;

    public static final TimeRange ZERO = new TimeRange(0, 0);

    /**
     * 用来表示未指定的时间范围
     */
    public static final TimeRange UNSPECIFIED;

    static {
        new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new TimeRange(Long.MAX_VALUE, 0L);
        new TimeRange(0L, Long.MAX_VALUE);
        // UNSPECIFIED is the same instance as ZERO, so neither equals nor == can tell them apart.
        UNSPECIFIED = ZERO;
    }

    /**
     * 两个参数都不能为负
     */
    public TimeRange(long start, long end) {
        Assertions.checkArgument(start >= 0);
        Assertions.checkArgument(end >= 0);

        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || TimeRange.class != other.getClass()) {
            return false;
        } else {
            TimeRange timeRange = (TimeRange) other;
            return start == timeRange.start && end == timeRange.end;
        }
    }

    @Override
    public int hashCode() {
        // Each long is cast to int, keeping its low 32 bits; for example (1, 2) gives 1 * 31 + 2 =
        // 33.
        return (int) start * 31 + (int) end;
    }
}
