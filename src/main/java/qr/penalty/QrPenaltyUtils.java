/*
 * Helpers for scoring QR module layouts: a run-length penalty over a ByteMatrix, and checks that a
 * span of a row or a column holds no cell equal to 1.
 */
package qr.penalty;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class QrPenaltyUtils {

    // Adds 3 + (length - 5) for every run of five or more equal cells along rows (or columns).
    public static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        byte cell;
        int penalty = 0;
        byte[][] array = matrix.getArray();
        int outerLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        for (int outer = 0; outer < outerLimit; outer++) {
            // Each line is scored on its own. runLength starts at 0, so a first cell equal to -1
            // still gets a run length of 1.
            byte previousCell = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                if (isHorizontal) {
                    cell = array[outer][inner];
                } else {
                    cell = array[inner][outer];
                }
                if (cell == previousCell) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penalty += (runLength - 5) + 3;
                    }
                    previousCell = cell;
                    runLength = 1;
                }
            }
            // The run still open at the end of the line is scored here, so a row ending in seven
            // equal cells adds 3 + 2 = 5.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    public static boolean isArrayRangeClear(byte[] array, int start, int end) {
        // The range is half-open, from start up to but not including end, and clipped to the
        // array. Out-of-bounds ends are allowed, and an empty or inverted range returns true.
        int trueStart = Math.max(start, 0);
        int trueEnd = Math.min(end, array.length);
        for (int i = trueStart; i < trueEnd; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isColumnRangeClear(byte[][] matrix, int column, int start, int end) {
        int trueStart = Math.max(start, 0);
        // The rows are clipped to the matrix height, but column is not checked and must be a valid
        // index in each row visited.
        int trueEnd = Math.min(end, matrix.length);
        for (int row = trueStart; row < trueEnd; row++) {
            if (matrix[row][column] == 1) {
                return false;
            }
        }
        return true;
    }
}
