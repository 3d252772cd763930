/*
 * Smooths a grayscale int matrix, or a matrix of per-pixel three-value arrays, with a separable
 * Gaussian. One kernel of weights is built first, then run along the second index into a double
 * buffer and along the first index into the rounded result. Both public methods repeat these same
 * steps and read no shared mutable state, so calls are independent of each other.
 */
package it.ixritia.doccapturesdk.core.edges;

/**
 * Gaussian blur with a discrete 1D kernel of 2 * radius + 1 weights.
 * The image is iterated twice, once along each dimension; the first pass
 * writes an intermediate image that the second pass reads. The output is
 * 2 * radius smaller in each dimension.
 */
public class GaussianBlur {

    private final static double sqrtTwoPi = Math.sqrt(2 * Math.PI);

    /**
     * Applies Gaussian blur to a grayscale image
     */
    public static int[][] gaussianBlur(final int[][] src, final int radius, final double sigma) {
        // The first index is treated as width and the second as height. src must be rectangular
        // and non-empty, and each dimension must be at least 2 * radius, otherwise allocating dst
        // throws NegativeArraySizeException.
        int width = src.length;
        int height = src[0].length;

        double sigma2 = 2 * sigma * sigma;
        double sigmaPi2 = sqrtTwoPi * sigma;
        // Holds 1 / (sigma * sqrt(2 pi)), the Gaussian normalising constant; because every sum is
        // later divided by nFactor, it cancels out and only the exponential shape matters.
        double sqrtSigmaPi2 = 1 / sigmaPi2;

        // Build 1D kernel
        int len = radius * 2;
        double core[] = new double[len + 1];
        int blurW = width - len;
        int blurH = height - len;
        // With the detector's radius 7, a 100 x 80 input gives len 14 and an 86 x 66 output.
        int dst[][] = new int[blurW][blurH];
        double tmp[][] = new double[width][blurH];
        int idx;
        double nFactor = 0;

        // Compute 1D kernel weights
        for (int i = -radius; i < radius + 1; i++) {
            idx = i + radius;
            // The int i * i is negated before being divided by the double sigma2, so the exponent
            // keeps its fraction; with sigma 1.5, sigma2 is 4.5 and offset 3 gets exp(-2) times
            // the centre weight.
            core[idx] = sqrtSigmaPi2 * Math.exp(-(i * i) / (sigma2));
            // The weights are summed so that each sum can be divided by the total, which makes the
            // kernel add up to 1 and leaves a flat region at its original value.
            nFactor += core[idx];
        }

        double sum;

        // Convolve horizontally
        for (int col = 0; col < width; col++) {
            // Only positions with a full window of radius on each side are produced; tmp keeps
            // every first-index column but drops radius entries at each end of the second index.
            for (int row = radius; row < height - radius; row++) {
                sum = 0;
                for (int i = -radius; i < radius + 1; i++) {
                    sum += core[i + radius] * src[col][row + i];
                }
                // The intermediate value stays a double so rounding happens once, in the second
                // pass.
                tmp[col][row - radius] = sum / nFactor;
            }
        }

        // Convolve vertically
        for (int row = radius; row < height - radius; row++) {
            // The first-index positions within radius of either edge are skipped for the same
            // reason, so dst is trimmed in both dimensions.
            for (int col = radius; col < width - radius; col++) {
                sum = 0;
                for (int i = -radius; i < radius + 1; i++) {
                    sum += core[i + radius] * tmp[col + i][row - radius];
                }
                dst[col - radius][row - radius] = (int) Math.round(sum / nFactor);
            }
        }

        return dst;
    }

    /**
     * Same pipeline as gaussianBlur, applied to the first three entries of each innermost array
     * independently; every pixel must have at least three entries, and any extra ones are ignored.
     */
    public static int[][][] gaussianBlurColor(final int[][][] src, final int radius, final double sigma) {
        int width = src.length;
        int height = src[0].length;

        double sigma2 = 2 * sigma * sigma;
        double sigmaPi2 = sqrtTwoPi * sigma;
        double sqrtSigmaPi2 = 1 / sigmaPi2;

        // Build 1D kernel
        int len = radius * 2;
        double core[] = new double[len + 1];
        int blurW = width - len;
        int blurH = height - len;
        int dst[][][] = new int[blurW][blurH][3];
        double tmp[][][] = new double[width][blurH][3];
        int idx;
        double nFactor = 0;

        // Compute 1D kernel weights
        for (int i = -radius; i < radius + 1; i++) {
            idx = i + radius;
            core[idx] = sqrtSigmaPi2 * Math.exp(-(i * i) / (sigma2));
            nFactor += core[idx];
        }

        // Holds one accumulator per channel, reset before each output pixel.
        double sum[] = new double[3];

        // Convolve horizontally
        for (int col = 0; col < width; col++) {
            for (int row = radius; row < height - radius; row++) {
                for (int i = 0; i < 3; i++)
                    sum[i] = 0;

                for (int i = -radius; i < radius + 1; i++) {
                    for (int j = 0; j < 3; j++)
                        sum[j] += core[i + radius] * src[col][row + i][j];
                }
                for (int j = 0; j < 3; j++) {
                    sum[j] = sum[j] / nFactor;
                    tmp[col][row - radius][j] = sum[j];
                }
            }
        }

        for (int i = 0; i < 3; i++)
            sum[i] = 0;

        // Convolve vertically
        for (int row = radius; row < height - radius; row++) {
            for (int col = radius; col < width - radius; col++) {
                for (int i = 0; i < 3; i++)
                    sum[i] = 0;

                for (int i = -radius; i < radius + 1; i++) {
                    for (int j = 0; j < 3; j++)
                        sum[j] += core[i + radius] * tmp[col + i][row - radius][j];
                }
                for (int j = 0; j < 3; j++) {
                    sum[j] = sum[j] / nFactor;
                    dst[col - radius][row - radius][j] = (int) Math.round(sum[j]);
                }
            }
        }

        return dst;
    }

}
