/*
 * Represents a polynomial over a ModulusGF as a coefficient array stored highest degree first. The
 * constructor strips leading zeros, so the first entry is nonzero unless the array is {0}.
 * Coefficients are combined only through the field's a, d and e methods, and field.c is returned
 * in zero cases. Each new result goes back through the constructor to restore the stripped form.
 */
package polynomial;

import com.google.zxing.pdf417.decoder.ec.ModulusGF;

public final class ModulusPoly {
    public final ModulusGF field;
    public final int[] coefficients;

    public ModulusPoly multiplyByPower (int power) {
        // A power of 0 gives field.c and a power of 1 gives this unchanged. Any other value passes
        // each coefficient with the power through field.d.
        if (power == 0) {
            return field.c;
        } else if (power == 1) {
            return this;
        } else {
            int length = coefficients.length;
            int[] product = new int[length];

            for(int i = 0; i < length; ++i) {
                product[i] = field.d(coefficients[i], power);
            }

            return new ModulusPoly(field, product);
        }
    }

    public ModulusPoly multiply(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (!isZero() && !other.isZero()) {
            int[] thisCoefficients = coefficients;
            int thisLength = thisCoefficients.length;
            int[] otherCoefficients = other.coefficients;
            int otherLength = otherCoefficients.length;
            // The product has one entry per sum of positions, so lengths 2 and 3 give 4 entries.
            // Entry i+j accumulates every pair whose positions add up to it.
            int[] product = new int[thisLength + otherLength - 1];

            for(int i = 0; i < thisLength; ++i) {
                int thisCoefficient = thisCoefficients[i];

                for(int j = 0; j < otherLength; ++j) {
                    int index = i + j;
                    product[index] = field.a(product[index], field.d(thisCoefficient, otherCoefficients[j]));
                }
            }

            return new ModulusPoly(field, product);
        } else {
            // Reached when either side is zero. The field check runs first, so mismatched fields
            // throw even for a zero operand.
            return field.c;
        }
    }

    public ModulusPoly(ModulusGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.field = field;
            int length = coefficients.length;
            int firstNonZero;
            // For example, {0,0,4,1} becomes {4,1} and {0,0} becomes {0}. An array without a
            // leading zero is kept as given rather than copied, so later caller writes show
            // through.
            if (length > 1 && coefficients[0] == 0) {
                // Strip leading zero coefficients.
                for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
                }

                if (firstNonZero == length) {
                    this.coefficients = new int[]{0};
                } else {
                    this.coefficients = new int[length - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                this.coefficients = coefficients;
            }

        }
    }

    public ModulusPoly add(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero()) {
            return other;
        } else if (other.isZero()) {
            return this;
        } else {
            int[] larger = coefficients;
            int[] smaller = other.coefficients;
            if (larger.length <= smaller.length) {
                int[] temp = larger;
                larger = smaller;
                smaller = temp;
            }

            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            // The shorter array lines up with the low-degree end. With lengths 4 and 2, sum[0..1]
            // are copied from larger, and sum[2] and sum[3] combine smaller[0] and smaller[1] with
            // larger[2] and larger[3].
            System.arraycopy(larger, 0, sum, 0, lengthDiff);

            for(int i = lengthDiff; i < larger.length; ++i) {
                sum[i] = field.a(smaller[i - lengthDiff], larger[i]);
            }

            return new ModulusPoly(field, sum);
        }
    }

    public int evaluate(int x) {
        if (x == 0) {
            return this.getCoefficient(0);
        } else if (x == 1) {
            int result = 0;
            int length = coefficients.length;

            for(int i = 0; i < length; ++i) {
                int coefficient = coefficients[i];
                result = field.a(result, coefficient);
            }

            return result;
        } else {
            // The general case folds from the highest coefficient down. Each step passes x and the
            // running value through d, then combines the result with the next coefficient through
            // a.
            int result = coefficients[0];
            int length = coefficients.length;

            for(int i = 1; i < length; ++i) {
                result = field.a(field.d(x, result), coefficients[i]);
            }

            return result;
        }
    }

    public int getCoefficient(int degree) {
        // Degree counts from the end: for {3,0,5}, degree 0 reads 5 and degree 2 reads 3. A degree
        // above getDegree() gives a negative index and throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // This holds only because the constructor strips leading zeros, which leaves 0 first
        // solely in the array {0}.
        return coefficients[0] == 0;
    }

    public ModulusPoly negate() {
        int length = coefficients.length;
        int[] negated = new int[length];

        for(int i = 0; i < length; ++i) {
            negated[i] = field.e(0, coefficients[i]);
        }

        return new ModulusPoly(field, negated);
    }

    public ModulusPoly subtract(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (other.isZero()) {
            return this;
        } else {
            return add(other.negate());
        }
    }

    @Override
    public String toString() {
        // Terms are written from the highest degree down. A coefficient of 1 is left out except on
        // the constant term, and a negative value prints as " - " followed by its magnitude, so
        // {1,0,-3} gives x^2 - 3.
        StringBuilder result = new StringBuilder(this.getDegree() * 8);

        for(int degree = this.getDegree(); degree >= 0; --degree) {
            int coefficient = this.getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }

                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }

                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }

        return result.toString();
    }
}
