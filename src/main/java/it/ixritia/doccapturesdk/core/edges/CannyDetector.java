package it.ixritia.doccapturesdk.core.edges;

import android.graphics.Bitmap;

import it.ixritia.doccapturesdk.core.imaging.BitmapUtils;

/**
 * An implementation of Canny edge detection.
 */
public class CannyDetector {

    private static final int blurRadius = 7;
    private static final double blurSigma = 1.5;

    public static final double defaultLowRatio = 0.2;

    /**
     * All intermediate state is static and shared by every call, so one detection overwrites the
     * fields a concurrent one is using.
     */
    private static int gradientX[][];
    private static int gradientY[][];
    private static double magnitude[][];
    private static int gradientDirection[][];
    private static double highThreshold;
    private static double lowThreshold;
    private static int meanMagnitude;
    private static int stdDeviation;

    private static int highFactor;
    private static double lowFactor;

    public static final int FOREGROUND = 1;

    /**
     * Perform Canny edge detection algorithm on the input RGB image
     */
    public static Bitmap detectEdges(final Bitmap rgbImage, final int highFactor, final double lowFactor) {

        // Stored before validation, so rejected factors still replace the previous ones.
        CannyDetector.highFactor = highFactor;
        CannyDetector.lowFactor = lowFactor;

        Bitmap bmpResult = null;

        // A null image or a non-positive factor returns null. The output is 18 smaller than the
        // gray matrix in each dimension: 14 from the radius-7 blur, 2 from Sobel and 2 from the
        // border in doubleThreshold. For example, 100 × 80 gives 82 × 62.
        if (rgbImage != null && highFactor > 0 && lowFactor > 0.0) {
            int[][] imgGray = BitmapUtils.toGrayMatrix(rgbImage);

            // Step 1: apply a Gaussian filter
            int imgBlurred[][] = GaussianBlur.gaussianBlur(imgGray, blurRadius, blurSigma);

            // Step 2: apply Sobel filter
            gradientX = SobelFilter.convolveGradientX(imgBlurred);
            gradientY = SobelFilter.convolveGradientY(imgBlurred);

            // Statistics are taken before suppression, so the thresholds reflect unsuppressed
            // magnitudes. Suppression needs both magnitudes and directions, hence this order.
            computeMagnitudeStats();
            computeGradientDirection();

            // Step 3: non-maximum suppression
            suppressNonMaxima();

            // Step 4: double thresholding (hysteresis)
            int[][] outputGraph = doubleThreshold();

            bmpResult = BitmapUtils.grayMatrixToBitmap(outputGraph);
        }

        return bmpResult;
    }

    /**
     * Perform double thresholding with hysteresis.
     * Assumes that the gradient magnitudes of the previous step have been
     * calculated.
     */
    private static int[][] doubleThreshold() {
        // Leave a 1 pixel border
        final int height = magnitude.length - 1;
        final int width = magnitude[0].length - 1;

        int edgeMatrix[][];
        edgeMatrix = new int[height - 1][width - 1];

        // The mean is rounded and the deviation truncated to int before use. Mean 20, deviation
        // 10, highFactor 2 and lowFactor 0.2 give thresholds 50 and 10.
        highThreshold = meanMagnitude + (highFactor * stdDeviation);
        lowThreshold = highThreshold * lowFactor;

        for (int row = 1; row < height; row++) {
            for (int col = 1; col < width; col++) {
                double mag = magnitude[row][col];
                if (mag >= highThreshold) {
                    edgeMatrix[row - 1][col - 1] = 255;
                } else if (mag < lowThreshold) {
                    edgeMatrix[row - 1][col - 1] = 0;
                } else {
                    // A single pass: a weak pixel survives only next to a strong one, not through
                    // a chain of weak ones.
                    boolean edgeFound = false;
                    // Look for a neighboring strong edge
                    for (int i = -1; i < 2; i++) {
                        for (int j = -1; j < 2; j++) {
                            if (magnitude[row + i][col + j] >= highThreshold) {
                                edgeFound = true;
                            }
                        }
                    }
                    edgeMatrix[row - 1][col - 1] = (edgeFound ? 255 : 0);
                }
            }
        }

        return edgeMatrix;
    }

    private static void computeMagnitudeStats() {
        int height = gradientX.length;
        int width = gradientX[0].length;
        int size = height * width;

        magnitude = new double[height][width];

        // Calculate the gradient magnitudes
        double sumMag = 0.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double sum = (gradientX[y][x] * gradientX[y][x]) + (gradientY[y][x] * gradientY[y][x]);
                magnitude[y][x] = Math.sqrt(sum);

                // Add to the sum of magnitudes
                sumMag += magnitude[y][x];
            }
        }

        // Calculate the mean magnitude
        meanMagnitude = (int) Math.round(sumMag / size);

        // Calculate the standard-deviation of the magnitude
        double sumDiff = 0.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Add to the sum of differences from the mean
                double diff = magnitude[y][x] - meanMagnitude;
                sumDiff += (diff * diff);
            }
        }
        // Measured from the rounded mean and truncated, so fractional spread is dropped.
        stdDeviation = (int) Math.sqrt(sumDiff / size);
    }

    /**
     * Compares each pixel with its two neighbours in the direction of the local
     * gradient. Where the pixel is weaker than both, its magnitude is
     * zeroed.
     */
    private static void suppressNonMaxima() {

        // Get the mag array dimensions, leaving a 1 pixel border
        int width = magnitude[0].length - 1;
        int height = magnitude.length - 1;

        // Loop over the array
        for (int row = 1; row < height; row++) {
            for (int col = 1; col < width; col++) {
                // Comparisons are strict, so a pixel equal to a neighbour is never weaker. Zeroing
                // happens in place, so later comparisons in the same pass see the zeroed values.
                // Border rows and columns are never examined.
                double pixel = magnitude[row][col];
                boolean weaker = false;

                switch (gradientDirection[row][col]) {
                    case 0:
                        // Compare with the left and right neighbours
                        weaker = (pixel < magnitude[row][col - 1]
                                && pixel < magnitude[row][col + 1]);
                        break;

                    case 90:
                        // Compare with the upper and lower neighbours
                        weaker = (pixel < magnitude[row - 1][col]
                                && pixel < magnitude[row + 1][col]);
                        break;

                    // Compares the upper-right and lower-left neighbours.
                    case 45:
                        // |> This is a 45° diagonal angle
                        weaker = (pixel < magnitude[row - 1][col + 1]
                                && pixel < magnitude[row + 1][col - 1]);
                        break;

                    case 135:
                        // |> This is a 135° diagonal angle
                        weaker = (pixel < magnitude[row - 1][col - 1]
                                && pixel < magnitude[row + 1][col + 1]);
                        break;
                }

                if (weaker)
                    magnitude[row][col] = 0.0;
            }
        }
    }

    /**
     * Calculates the gradient direction for the whole array.
     */
    private static void computeGradientDirection() {
        int width = gradientX[0].length;
        int height = gradientX.length;
        gradientDirection = new int[height][width];

        // atan2(0, 0) is 0, so flat areas land in direction 0. Opposite gradients share a bin. A
        // value exactly on a boundary, such as 22.5, takes the first matching branch.
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Get the gradient direction
                double dir = Math.atan2(gradientY[row][col], gradientX[row][col]);
                double degs = dir * (180 / Math.PI);

                // Make sure that all dirs are positive
                if (degs < 0)
                    degs += 360;

                // Round degs to the nearest significant angle of 0°, 45°, 90°, or 135°.
                if ((degs <= 22.5)
                        || ((degs >= 157.5) && (degs <= 202.5)) ||
                        (degs >= 337.5)) {
                    // This is between 0° and 22.5°, 157.5° and 202.5°, or 337.5 and 360°.
                    // Therefore it is a vertical Edge, degrees = 0°.
                    gradientDirection[row][col] = 0;
                } else if (((degs >= 22.5) && (degs <= 67.5))
                        || ((degs >= 202.5) && (degs <= 247.5))) {
                    // This is between 22.5° and 67.5°, or 202.5° and 247.5°.
                    // Therefore it is a +ve diagonal Edge, degrees = 45°
                    gradientDirection[row][col] = 45;
                } else if (((degs >= 67.5) && (degs <= 112.5))
                        || ((degs >= 247.5) && (degs <= 292.5))) {
                    // This is between 67.5° and 112.5°, or 247.5° and 292.5°.
                    // Therefore it is a horizontal Edge, degrees = 90°
                    gradientDirection[row][col] = 90;
                } else {
                    // If we get this far, it is between 112.5° and 157.5°, or 292.5° and 337.5°.
                    // Therefore it is a -ve diagonal Edge, degrees = 135°
                    gradientDirection[row][col] = 135;
                }
            }
        }
    }


}
