/*
 * A closed float interval that includes both bounds, implementing Kotlin's floating-point range
 * contract. Arguments are accepted as any Number and narrowed to float before comparing.
 */
package numeric.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatClosedRange implements ClosedFloatingPointRange {
    public final float start;
    public final float endInclusive;

    public FloatClosedRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // A Double argument is narrowed to float first, so it can round onto a bound: 1.00000001
        // becomes 1.0f and lies inside 0.0..1.0.
        float number = ((Number) value).floatValue();
        return number >= this.start && number <= this.endInclusive;
    }

    @Override
    public Comparable getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override
    public Comparable getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return ((Number) a).floatValue() <= ((Number) b).floatValue();
    }

    @Override
    public boolean isEmpty() {
        // The negated comparison makes a NaN bound count as empty, as does any start greater than
        // the end.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean equal = true;
        if (!(obj instanceof FloatClosedRange)) {
            return false;
        }
        // Any two empty ranges compare equal whatever their bounds, and every empty range hashes
        // to -1.
        if (isEmpty() && ((FloatClosedRange) obj).isEmpty()) {
            return true;
        }
        if (!(this.start == ((FloatClosedRange) obj).start) || !(this.endInclusive == ((FloatClosedRange) obj).endInclusive)) {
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
        int result = Float.valueOf(this.start).hashCode() * 31;
        return Float.valueOf(this.endInclusive).hashCode() + result;
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
