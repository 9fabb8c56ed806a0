package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

    public final int finalElement;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = true;
        // Empty when first lies beyond last in the step's direction, e.g. first 5, last 3, step 1.
        if (this.step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        this.next = this.hasNext ? first : this.finalElement;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Iteration ends on equality, so finalElement must be reachable from first in whole steps;
        // nothing is ever added past it.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
