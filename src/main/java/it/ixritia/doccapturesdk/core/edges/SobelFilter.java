package it.ixritia.doccapturesdk.core.edges;

/**
 * Sobel gradient kernels applied to a grayscale matrix.
 */
public class SobelFilter {

    /**
     * Kernel rows pair with the first array index and kernel columns with the second, with no
     * flip. kernelX differentiates along the second index: values rising by 1 per step there give
     * 8.
     */
    private static final int kernelX[][] = {{-1, 0, 1}, {-2, 0, 2}, {-1, 0, 1}};
    private static final int kernelY[][] = {{-1, -2, -1}, {0, 0, 0}, {1, 2, 1}};

    /**
     * Correlates the pixels with the vertical Sobel kernel.
     * The result is two elements smaller in each dimension.
     *
     * @param pixels the pixels to be convolved
     * @return the result of the convolution, or null unless both dimensions exceed 2
     */
    public static int[][] convolveGradientY(final int[][] pixels) {
        int gradientY[][] = null;
        int imgW = pixels.length;
        int imgH = pixels[0].length;

        // pixels[0] is read before this check, so an empty outer array throws. Output cell
        // [i-1][j-1] holds the result centred on [i][j].
        if (imgW > 2 && imgH > 2) {
            gradientY = new int[imgW - 2][imgH - 2];

            for (int i = 0 + 1; i < imgW - 1; i++) {
                for (int j = 0 + 1; j < imgH - 1; j++) {
                    int p = 0;
                    for (int m = -1; m < 2; m++) {
                        for (int n = -1; n < 2; n++) {
                            p += kernelY[m + 1][n + 1] * pixels[i + m][n + j];
                        }
                    }
                    gradientY[i - 1][j - 1] = p;
                }
            }
        }
        return gradientY;
    }

    /**
     * Correlates the pixels with the horizontal Sobel kernel.
     * The result is two elements smaller in each dimension.
     *
     * @param pixels the pixels to be convolved
     * @return the result of the convolution, or null unless both dimensions exceed 2
     */
    public static int[][] convolveGradientX(final int[][] pixels) {
        int gradientX[][] = null;
        int imgW = pixels.length;
        int imgH = pixels[0].length;

        if (imgW > 2 && imgH > 2) {
            gradientX = new int[imgW - 2][imgH - 2];

            for (int i = 0 + 1; i < imgW - 1; i++) {
                for (int j = 0 + 1; j < imgH - 1; j++) {
                    int p = 0;
                    for (int m = -1; m < 2; m++) {
                        for (int n = -1; n < 2; n++) {
                            p += kernelX[m + 1][n + 1] * pixels[i + m][n + j];
                        }
                    }
                    gradientX[i - 1][j - 1] = p;
                }
            }
        }
        return gradientX;
    }
}
