package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    /**
     * First above last, so this range is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    // Static accessor through which the companion reads EMPTY.
    public static final IntRange e() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal whatever their bounds, so 5..1 equals 1..0.
            return isEmpty() ? ((IntRange) other).isEmpty() : getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast();
        }
        return false;
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // One hash for every empty range keeps hashCode consistent with equals.
            return -1;
        }
        // Example: 2..5 gives 2 * 31 + 5 = 67.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        public Companion() {
        }

        public final IntRange getEMPTY() {
            return IntRange.e();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
