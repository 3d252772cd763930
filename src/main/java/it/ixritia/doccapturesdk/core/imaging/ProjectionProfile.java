/*
 * Measures the projection profiles of a byte matrix: per-row and per-column counts of cells equal
 * to 1, counts of value changes along each line, and runs of counts above their mean. Each profile
 * is cached in a field, built lazily by its getter or all at once by recomputeAll. Segmentation
 * also records in startsAbove whether the first value was above the threshold, and
 * averageSegmentLength reads that shared flag. The class also holds generic int-array helpers and
 * can render the cached counts as histogram bitmaps.
 */
package it.ixritia.doccapturesdk.core.imaging;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ProjectionProfile {

    private int colCount;
    private int rowCount;
    /**
     * Only cells equal to 1 are counted; transitions compare the raw byte values, so any two
     * different values count as a change.
     */
    private byte[][] matrix;
    private int[] colCounts;
    private int[] rowCounts;
    private int[] colTransitions;
    private int[] rowTransitions;
    private List<Segment> colSegments;
    private List<Segment> rowSegments;
    /**
     * Every segmentByThreshold call on a non-empty array sets this flag, so it reflects whichever
     * profile was segmented last.
     */
    private boolean startsAbove;

    public ProjectionProfile(final byte[][] image) {
        this.matrix = image;
        rowCount = image.length;
        colCount = image[0].length;
    }

    /**
     * With isGap true the comparison is strict and the first index holding the minimum wins;
     * otherwise ties move to the last one, so [3, 1, 1] gives 1 or 2. endIdx is exclusive and
     * clamped to the array length, and an empty range returns startIdx.
     */
    public int indexOfMinimum(final int[] a, final int startIdx, int endIdx, boolean isGap) {
        int min = Integer.MAX_VALUE;
        int minIdx = startIdx;
        int len = a.length;

        if (len < endIdx)
            endIdx = len;

        for (int i = startIdx; i < endIdx; i++) {
            if (isGap) {
                if (a[i] < min) {
                    min = a[i];
                    minIdx = i;
                }
            } else {
                if (a[i] <= min) {
                    min = a[i];
                    minIdx = i;
                }
            }
        }
        return minIdx;
    }

    /**
     * Ties follow the same rule as indexOfMinimum: isCol true keeps the first maximum and false
     * keeps the last.
     */
    public int indexOfMaximum(final int[] a, final int startIdx, int endIdx, boolean isCol) {
        int max = Integer.MIN_VALUE;
        int maxIdx = startIdx;
        int len = a.length;

        if (len < endIdx)
            endIdx = len;

        for (int i = startIdx; i < endIdx; i++) {
            if (isCol) {
                if (a[i] > max) {
                    max = a[i];
                    maxIdx = i;
                }
            } else {
                if (a[i] >= max) {
                    max = a[i];
                    maxIdx = i;
                }
            }
        }
        return maxIdx;
    }

    /**
     * Splits the values into runs that lie above their mean.
     */
    public List<Segment> segment(final int[] a) {
        // The mean is an integer average, so [5, 1, 6, 7, 2] gives 21 / 5 = 4, and the runs are
        // the values above 4.
        final int mean = mean(a);
        return segmentByThreshold(a, mean);
    }

    /**
     * Each segment starts at the first index above the threshold and ends at the
     * first index back at or below it, or at the last index.
     */
    public List<Segment> segmentByThreshold(final int[] a, final int threshold) {
        // Null or empty input returns null rather than an empty list, so the segment getters can
        // return null.
        if (a == null || a.length == 0)
            return null;

        List<Segment> segments = new ArrayList<>();

        // Example with threshold 3 and [5, 1, 6, 7, 2]: index 0 opens a segment, index 1 closes it
        // with end 1, index 2 opens another, and index 4 closes it with end 4.
        boolean aboveThres = ((a[0] > threshold) ? true : false);
        startsAbove = aboveThres;
        if (aboveThres)
            segments.add(new Segment(0));

        for (int i = 1; i < a.length; i++) {
            if (aboveThres) {
                if (a[i] <= threshold) {
                    Segment segment = segments.get(segments.size() - 1);
                    segment.end = (i);

                    aboveThres = false;
                }
            } else {
                if (a[i] > threshold) {
                    segments.add(new Segment(i));
                    aboveThres = true;
                }
            }
        }

        // When no value is above the threshold, an empty list comes back without any length
        // updates.
        if (segments.isEmpty())
            return segments;

        Segment segment = segments.get(segments.size() - 1);
        // A run still open when the array ends (end still -1) is closed at the last index, so that
        // end is inclusive, while the other ends are the first index past the run.
        if (segment.end == -1)
            segment.end = (a.length - 1);

        for (Segment s : segments) {
            // Lengths are derived only after every end is final.
            s.updateLength();
        }

        return segments;
    }

    private void computeRowCounts() {
        rowCounts = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            int count = 0;
            for (int col = 0; col < colCount; col++) {
                if (matrix[row][col] == 1)
                    count++;
            }
            rowCounts[row] = count;
        }
    }

    private void computeColCounts() {
        colCounts = new int[colCount];
        for (int col = 0; col < colCount; col++) {
            int count = 0;
            for (int row = 0; row < rowCount; row++) {
                if (matrix[row][col] == 1)
                    count++;
            }
            colCounts[col] = count;
        }
    }

    private void computeColTransitions() {
        colTransitions = new int[colCount];
        for (int col = 0; col < colCount; col++) {
            int transitions = 0;
            // Changes between vertically adjacent cells are counted, so a column of n cells has at
            // most n - 1 transitions; for example, 0,1,1,0 gives 2.
            for (int row = 1; row < rowCount; row++) {
                if (matrix[row - 1][col] != matrix[row][col])
                    transitions++;
            }
            colTransitions[col] = transitions;
        }
    }

    private void computeRowTransitions() {
        rowTransitions = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            int transitions = 0;
            // Each row is scanned the same way along its columns.
            for (int col = 1; col < colCount; col++) {
                if (matrix[row][col - 1] != matrix[row][col])
                    transitions++;
            }
            rowTransitions[row] = transitions;
        }
    }

    private void computeColSegments() {
        int[] values = getColCounts();
        colSegments = segment(values);
    }

    private void computeRowSegments() {
        int[] values = getRowCounts();
        rowSegments = segment(values);
    }

    /**
     * Rebuilds every cached profile. This is needed after setMatrix, because the getters only
     * compute a profile when its field is null. Counts come before segments because segmentation
     * reads the counts through their getters.
     */
    public void recomputeAll() {
        computeColCounts();
        computeRowCounts();
        computeColTransitions();
        computeRowTransitions();
        computeColSegments();
        computeRowSegments();
    }

    /**
     * Each getter computes its profile on first use and then returns the same cached array, so
     * edits made to it by the in-place helpers persist in the cache.
     */
    public int[] getRowCounts() {
        if (rowCounts == null)
            computeRowCounts();
        return rowCounts;
    }

    public int[] getColCounts() {
        if (colCounts == null)
            computeColCounts();
        return colCounts;
    }

    public int[] getColTransitions() {
        if (colTransitions == null)
            computeColTransitions();
        return colTransitions;
    }

    public int[] getRowTransitions() {
        if (rowTransitions == null)
            computeRowTransitions();
        return rowTransitions;
    }

    public List<Segment> getColSegments() {
        if (colSegments == null)
            computeColSegments();
        return colSegments;
    }

    public List<Segment> getRowSegments() {
        if (rowSegments == null)
            computeRowSegments();
        return rowSegments;
    }

    public int mean(final int[] a) {
        // Null or empty input gives 0; the sum is an int and the division truncates toward zero.
        if (a == null || a.length == 0)
            return 0;

        int sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        return sum / a.length;
    }

    /**
     * The fraction is kept here, and an empty array yields 0.0 / 0 = NaN.
     */
    public double averageValue(final int[] a) {
        double aveValue = 0;
        for (int aA : a) {
            aveValue += aA;
        }
        aveValue = aveValue / a.length;
        return aveValue;
    }

    public int sumInRange(final int[] subarr, final int startIdx, final int endIdx) {
        int sum = 0;
        for (int i = startIdx; i < endIdx; i++) {
            sum += subarr[i];
        }
        return sum;
    }

    /**
     * Both bounds are clamped to the array; an empty range returns Integer.MIN_VALUE.
     */
    public int maxInRange(final int[] subarr, final int startIdx, final int endIdx) {
        int _startIdx = startIdx;
        int _endIdx = endIdx;

        if (_startIdx < 0)
            _startIdx = 0;
        if (subarr.length < _endIdx)
            _endIdx = subarr.length;

        int max = Integer.MIN_VALUE;
        for (int i = _startIdx; i < _endIdx; i++) {
            if (subarr[i] > max)
                max = subarr[i];
        }
        return max;
    }

    /**
     * Both bounds are clamped to the array; an empty range returns Integer.MAX_VALUE.
     */
    public int minInRange(final int[] subarr, final int startIdx, final int endIdx) {
        int _startIdx = startIdx;
        int _endIdx = endIdx;

        if (_startIdx < 0)
            _startIdx = 0;
        if (subarr.length < _endIdx)
            _endIdx = subarr.length;

        int min = Integer.MAX_VALUE;
        for (int i = _startIdx; i < _endIdx; i++) {
            if (subarr[i] < min)
                min = subarr[i];
        }
        return min;
    }

    public int min(final int[] a) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < a.length; i++) {
            if (a[i] < min)
                min = a[i];
        }
        return min;
    }

    public int max(final int[] a) {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > max)
                max = a[i];
        }
        return max;
    }

    /**
     * Magnitudes are limited to maxValue and the sign is kept, so maxValue 5 maps 8 to 5 and -8 to
     * -5.
     */
    private void clampAbove(final int[] a, final int maxValue) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] > 0) {
                if (a[i] > maxValue)
                    a[i] = maxValue;
            } else {
                if (Math.abs(a[i]) > maxValue)
                    a[i] = -maxValue;
            }
        }
    }

    /**
     * The limit is the smaller of the absolute max and absolute min, divided by factor. For a =
     * [10, -4, 2] with factor 2, min(10, 4) / 2 = 2 leaves [2, -2, 2]. A factor of 0 throws
     * ArithmeticException.
     */
    public void clampSymmetric(final int[] a, final int factor) {
        int maxv = Math.abs(max(a));
        int minv = Math.abs(min(a));
        int threshold = Math.min(maxv, minv) / factor;

        for (int i = 0; i < a.length; i++) {
            if (a[i] > threshold) {
                a[i] = threshold;
            }
            if (a[i] < -threshold) {
                a[i] = -threshold;
            }
        }
    }

    /**
     * Values whose magnitude is at most minValue are zeroed, so minValue 0 affects only zeros.
     */
    public void zeroBelow(final int[] a, final int minValue) {
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i]) <= minValue) {
                a[i] = 0;
            }
        }
    }

    public int[] copyOf(final int[] a) {
        final int size = a.length;
        final int[] b = new int[size];
        for (int i = 0; i < b.length; i++)
            b[i] = a[i];
        return b;
    }

    /**
     * Copies a[iMax + 1] up to a[size - 1]; size is an exclusive bound rather than a length and
     * must not exceed a.length.
     */
    public int[] copyAfter(final int[] a, final int iMax, final int size) {
        List<Integer> notMax = new ArrayList<>();
        for (int i = iMax + 1; i < size; i++) {
            notMax.add(a[i]);
        }
        int[] b = new int[notMax.size()];
        for (int i = 0; i < notMax.size(); i++)
            b[i] = notMax.get(i);
        return b;
    }

    /**
     * A negative start is raised to 0, and an end before the start means the tail up to a.length,
     * so start 2, end -1 on length 6 copies indices 2 to 5. An end beyond a.length throws.
     */
    public int[] copyRange(final int[] a, final int startIdx, final int endIdx) {
        int _startIdx = startIdx;
        int _endIdx = endIdx;
        if (_startIdx < 0)
            _startIdx = 0;
        if (_endIdx < _startIdx)
            _endIdx = a.length;

        final int size = _endIdx - _startIdx;
        final int[] b = new int[size];

        for (int j = _startIdx; j < _endIdx; j++) {
            b[j - _startIdx] = a[j];
        }

        return b;
    }

    public void absInPlace(final int[] a) {
        for (int i = 0; i < a.length; i++)
            a[i] = Math.abs(a[i]);
    }

    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Integer division truncates toward zero, so -7 / 2 gives -3; a denominator of 0 throws.
     */
    public int[] divideEach(final int[] a, final int denominator) {
        final int[] b = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = a[i] / denominator;
        }
        return b;
    }

    /**
     * The compound assignment divides each element as a double and narrows it back to int by
     * truncation, so 7 scaled by 2.0 becomes 3.
     */
    public void scaleBy(final int[] color, final double factor) {
        for (int i = 0; i < color.length; i++)
            color[i] /= factor;
    }

    /**
     * Whether the first segment is counted depends on startsAbove from the latest
     * segmentByThreshold call. The divisor is segments.size() in both cases, and an empty list
     * yields NaN.
     */
    public float averageSegmentLength(final List<Segment> segments) {
        int total = 0;
        // skip the first segment when the last segmented profile started above the threshold
        for (int i = ((startsAbove) ? 1 : 0); i < segments.size(); i++) {
            Segment segment = segments.get(i);
            total += segment.length;
        }
        return (float) total / (float) segments.size();
    }

    /**
     * Replaces the matrix and its dimensions but keeps any cached profiles; call recomputeAll
     * afterwards, or the getters keep returning data from the previous matrix.
     */
    public void setMatrix(byte[][] matrix) {
        this.matrix = matrix;
        rowCount = matrix.length;
        colCount = matrix[0].length;
    }

    public byte[][] getMatrix() {
        return matrix;
    }

    /**
     * Reads colCounts directly instead of through its getter, so column counts must already exist,
     * for example from recomputeAll. Bars grow upward from the bottom row, one pixel per counted
     * cell.
     */
    public Bitmap renderColumnBitmap() {
        int cols = getColCount();
        int[] counts = colCounts;
        int rows = Math.max(max(counts), getRowCount());

        Bitmap bmp = Bitmap.createBitmap(cols, rows, Bitmap.Config.RGB_565);

        // Render white background
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                bmp.setPixel(x, y, packRgb(255, 255, 255));
            }
        }

        // Render histogram bars (black)
        for (int x = 0; x < cols; x++) {
            int count = counts[x];
            int bottom = rows - 1;

            for (int i = 0; i < count; i++) {
                int y = bottom - i;
                // The loop stops at row 0, so row 0 is never painted black.
                if (y <= 0)
                    break;

                bmp.setPixel(x, y, packRgb(0, 0, 0));
            }
        }

        return bmp;
    }

    /**
     * Shifts bind more loosely than addition, so this evaluates to (r << 16) + (g << 8) + b with
     * no alpha byte; white is 0xFFFFFF.
     */
    private int packRgb(int r, int g, int b) {
        return ((0 + r << 8) + g << 8) + b;
    }

    /**
     * Like renderColumnBitmap, this reads rowCounts directly, so row counts must already exist;
     * bars extend from the left edge and are capped at the bitmap width.
     */
    public Bitmap renderRowBitmap() {
        int cols = getColCount();
        int rows = getRowCount();
        int[] counts = rowCounts;

        Bitmap bmp = Bitmap.createBitmap(cols, rows, Bitmap.Config.RGB_565);

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                bmp.setPixel(col, row, packRgb(255, 255, 255));
            }
        }

        for (int row = 0; row < rows; row++) {
            int count = counts[row];
            for (int col = 0; col < count && col < cols; col++) {
                bmp.setPixel(col, row, packRgb(0, 0, 0));
            }
        }

        return bmp;
    }

    public int getColCount() {
        return colCount;
    }

    public int getRowCount() {
        return rowCount;
    }

}
