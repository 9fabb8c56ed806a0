package ranges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;

public class RangesKt {
    public static final int coerceAtLeast(int receiver, int minimumValue) {
        return receiver < minimumValue ? minimumValue : receiver;
    }

    public static final int coerceAtMost(int receiver, int maximumValue) {
        return receiver > maximumValue ? maximumValue : receiver;
    }

    public static final long coerceAtMost(long receiver, long maximumValue) {
        return receiver > maximumValue ? maximumValue : receiver;
    }

    public static final int coerceIn(int receiver, int minimumValue, int maximumValue) {
        // Inverted bounds are rejected before any clamping.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else if (receiver < minimumValue) {
            return minimumValue;
        } else {
            return receiver > maximumValue ? maximumValue : receiver;
        }
    }

    public static final IntProgression downTo(int receiver, int to) {
        // Counts down by one and includes to, e.g. 5 downTo 3 yields 5, 4, 3.
        return IntProgression.Companion.fromClosedRange(receiver, to, -1);
    }

    public static final IntProgression step(IntProgression step, int k2) {
        Intrinsics.checkNotNullParameter(step, "$this$step");
        kotlin.ranges.RangesKt.checkStepIsPositive(k2 > 0, k2);
        IntProgression.Companion companion = IntProgression.Companion;
        int first = step.getFirst();
        int last = step.getLast();
        int step2 = step.getStep();
        // k2 is only a magnitude; the sign follows the source progression, so 10 downTo 1 step 3
        // keeps step -3.
        return companion.fromClosedRange(first, last, step2 > 0 ? k2 : -k2);
    }

    public static final IntRange until(int receiver, int to) {
        // to - 1 would wrap around at MIN_VALUE, so that case returns EMPTY; until(0, 5) is 0..4.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(receiver, to - 1);
    }
}
