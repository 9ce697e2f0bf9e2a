/*
 * A closed double interval that includes both bounds, implementing Kotlin's floating-point range
 * contract. Boxed arguments are accepted as any Number and compared as double.
 */
package numeric.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DoubleClosedRange implements ClosedFloatingPointRange {
    public final double start;
    public final double endInclusive;

    public DoubleClosedRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // Any Number is accepted, so Integer 3 is tested as 3.0. A non-Number argument throws
        // ClassCastException.
        double number = ((Number) value).doubleValue();
        return number >= this.start && number <= this.endInclusive;
    }

    @Override
    public Comparable getEndInclusive() {
        return Double.valueOf(this.endInclusive);
    }

    @Override
    public Comparable getStart() {
        return Double.valueOf(this.start);
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return ((Number) a).doubleValue() <= ((Number) b).doubleValue();
    }

    @Override
    public boolean isEmpty() {
        // The negated comparison makes a NaN bound count as empty: both 2.0..1.0 and NaN..1.0 are
        // empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        boolean equal = true;
        if (!(other instanceof DoubleClosedRange)) {
            return false;
        }
        // All empty ranges are equal to each other, so 2.0..1.0 equals 5.0..0.0. This is why
        // hashCode returns -1 for every empty range.
        if (isEmpty() && ((DoubleClosedRange) other).isEmpty()) {
            return true;
        }
        if (!(this.start == ((DoubleClosedRange) other).start) || !(this.endInclusive == ((DoubleClosedRange) other).endInclusive)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For a non-empty range the hash is 31 * hash(start) + hash(end).
        int result = Double.valueOf(this.start).hashCode() * 31;
        return Double.valueOf(this.endInclusive).hashCode() + result;
    }

    @Override
    @NotNull
    public String toString() {
        // The output uses Java's double formatting, so a range from 1 to 2.5 prints as 1.0..2.5.
        return this.start + ".." + this.endInclusive;
    }
}
