package it.ixritia.doccapturesdk.core.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Environment;

import androidx.camera.core.ImageProxy;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import it.ixritia.doccapturesdk.utilities.LayoutUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BitmapUtils {
    /**
     * Returns a rotated bitmap image.
     *
     * @param src - source image that has to be rotated
     * @param rotationDegreesClockwise - rotation angle in degrees, clockwise
     *
     * @return rotated image
     */
    public static Bitmap rotateBitmap(Bitmap src, int rotationDegreesClockwise){
        if(rotationDegreesClockwise != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegreesClockwise);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return src;
    }

    public static final int NO_ROTATION = 0;
    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 1;
    public static final int ROTATE_180 = 2;
    public static final int ROTATE_270 = 3;
    public static final int ROTATE_90_CW = ROTATE_90;
    public static final int ROTATE_180_CW = ROTATE_180;
    public static final int ROTATE_270_CW = ROTATE_270;

    /**
     * Returns a rotated version of an image
     *
     * @param src - source image
     * @param degrees - quadrants to rotate the image clockwise, one of the rotation constants
     *
     * @return rotated image
     */
    public static Bitmap rotateByQuadrant(Bitmap src, int degrees){
        switch (degrees){
            case ROTATE_0:
                degrees = 0;
                break;
            case ROTATE_90:
                degrees = 90;
                break;
            case ROTATE_180:
                degrees = 180;
                break;
            case ROTATE_270:
                degrees = 270;
                break;
            default:
                throw new IllegalArgumentException(LayoutUtilities.decodeString("") + degrees);
        }
        if(degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return src;
    }

    /**
     * Rotates a bitmap image
     *
     * @param src - source image
     * @param angle - rotation degrees clockwise (non-necessarily multiple of 90)
     *
     * @return rotated image
     */
    public static Bitmap rotate(Bitmap src, double angle){
        return rotateWithFill(src, angle, 0xFFFFFF);
    }

    /**
     * Rotates a bitmap image assuming the existence of an RGB color around the angle clockwise
     *
     * @param src - source image
     * @param angle - rotation degrees clockwise (non-necessarily multiple of 90)
     * @param rgbfill - rgb color to assume that is all around the image
     *
     * @return rotated image
     */
    public static Bitmap rotateWithFill(Bitmap src, double angle, int rgbfill){
        if(angle == (double)0)
            return src;
        double sin = Math.abs(Math.sin(Math.toRadians(angle)));
        double cos = Math.abs(Math.cos(Math.toRadians(angle)));
        int h = src.getHeight(), w = src.getWidth();
        int newWidth = (int)Math.floor(w * cos + h * sin);
        int newHeight = (int)Math.floor(h * cos + w * sin);
        Bitmap rotated = Bitmap.createBitmap(newWidth, newHeight, src.getConfig());
        Canvas canvas = new Canvas(rotated);
        Paint whiteStroke = new Paint();
        whiteStroke.setStyle(Paint.Style.FILL);
        // rgbfill has no alpha of its own: the fill is drawn opaque.
        whiteStroke.setColor(0xFF000000 | rgbfill);
        canvas.drawRect(0, 0, newWidth, newHeight, whiteStroke);
        canvas.translate((int)((newWidth - w)/2), (int)((newHeight - h)/2));
        canvas.rotate((float)angle, w/2, h/2);
        whiteStroke.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap(src, 0, 0, whiteStroke);
        return rotated;
    }

    /**
     * Increases the size of an 2-dimensional array of zeros, "eating" neighbor cells containing ones
     *
     * @param image - bidimensional array of zeros and ones
     * @param mmdepth - number of pixels to which increase zeros dimensions
     *
     */
    public static void dilateZeroRegions(byte[][] image, int mmdepth){
        int ROWS = image.length;
        int COLS = image[0].length;
        // mark the ones reached by a zero within the given distance
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                if(image[r][c] == 0){
                    // the point is marked with a temporary value of 2
                    for(int kr = r - mmdepth; kr <= r + mmdepth; kr++){
                        int wk = mmdepth - Math.abs(r - kr);
                        for(int kc = c - wk; kc <= c + wk; kc++){
                            if(kr >= 0 && kc >= 0 && kr < ROWS && kc < COLS){
                                if(image[kr][kc] == 1){
                                    image[kr][kc] = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
        // second iteration through the matrix - turn the marked points into zeros
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                if(image[r][c] == 2){
                    image[r][c] = 0;
                }
            }
        }
    }

    /**
     * Increases the size of the 2-dimensional array's ones regions, "eating" neighbor cells containing
     * zeros
     *
     * @param image - bidimensional array of zeros and ones
     * @param mmdepth - number of pixels to which increase ones dimensions
     *
     */
    public static void dilateForeground(byte[][] image, int mmdepth){
        int ROWS = image.length;
        int COLS = image[0].length;
        // mark the zeros reached by a one within the given distance
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                if(image[r][c] == 1){
                    // the point is marked with a temporary value of 2
                    for(int kr = r - mmdepth; kr <= r + mmdepth; kr++){
                        int wk = mmdepth - Math.abs(r - kr);
                        for(int kc = c-wk; kc <= c + wk; kc++){
                            if(kr >= 0 && kc >= 0 && kr < ROWS && kc < COLS){
                                if(image[kr][kc] == 0){
                                    image[kr][kc] = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
        // second iteration through the matrix - turn the marked points into ones
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                if(image[r][c] == 2){
                    image[r][c] = 1;
                }
            }
        }
    }

    /**
     * Performs the morphological dilation of zeros, then the dilation of ones, of a 2-dimensional
     * array of binary values
     *
     * @param image - bidimensional array of binary values
     * @param mmdepth1 - zeros dilataion magnitude coefficient
     * @param mmdepth2 - ones dilataion magnitude coefficient
     *
     */
    public static void morphologyWithRadii(byte[][] image, int mmdepth1, int mmdepth2){
        dilateZeroRegions(image, mmdepth1);
        dilateForeground(image, mmdepth2);
    }

    /**
     * Performs the morphological closure of a 2-dimensional array of binary values with distinct radii
     *
     * @param image - bidimensional array of binary values
     * @param mmdepth1 - ones dilataion coefficient
     * @param mmdepth2 - zeros dilataion coefficient
     *
     */
    public static void morphologyOpenClose(byte[][] image, int mmdepth1, int mmdepth2){
        dilateForeground(image, mmdepth1);
        dilateZeroRegions(image, mmdepth2);
    }

    /**
     * Performs the morphological closure of a 2-dimensional array of binary values
     *
     * @param image - bidimensional array of binary values
     * @param mmdepth - number of pixels close
     *
     */
    public static void morphologyClose(byte[][] image, int mmdepth){
        dilateForeground(image, mmdepth);
        dilateZeroRegions(image, mmdepth);
    }

    /**
     * Performs the morphological opening of a 2-dimensional array of binary values
     *
     * @param image - bidimensional array of binary values
     * @param mmdepth - number of pixels open
     *
     */
    public static void smoothMatrix(byte[][] image, int mmdepth){
        dilateZeroRegions(image, mmdepth);
        dilateForeground(image, mmdepth);
    }

    /**
     * Converts a bitmap image into a bilvel (black & white) image.
     * The threshold value for each image is computed using Otsu method
     *
     * @param bitmap - Original image maes up of three channels
     *
     * @return bilevel image
     */
    public static Bitmap binarize(Bitmap bitmap){
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        Bitmap mono = toGrayscale(bitmap, 1);
        int[] grey = new int[256];
        for(int i=0;i<256;i++){
            grey[i] = 0;
        }
        //Greys-scale histogram
        for(int x = 0; x < mono.getWidth(); x++){
            for(int y = 0; y < mono.getHeight(); y++){
                int index = Color.red(mono.getPixel(x, y));
                grey[index] = grey[index]+1;
            }
        }
        //Total number of pixels
        int total = w * h;
        // sum of the products of grey levels
        float sum = 0;
        for (int i = 0; i < 256; ++i) {
            sum += (float) (grey[i] * i);
        }
        int wB = 0;
        int wF = 0;
        float sumB = 0;
        float maxVariance = 0;
        //Threashold
        int threashold = 0;
        for (int i = 0; i < 256; ++i) {
            wB += grey[i];
            if (wB == 0) {
                continue;
            }
            wF = total - wB;
            if (wF == 0) {
                break;
            }
            sumB += (float) (i * grey[i]);
            float mB = sumB / wB;
            float mF = (sum - sumB) / wF;
            float between = (float) wB * (float) wF * (mB - mF) * (mB - mF);
            if (between > maxVariance) {
                maxVariance = between;
                threashold = i;
            }
        }

        Bitmap binImg = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        for(int x = 0; x < w; x++){
            for(int y = 0; y < h; y++){
                if(Color.red(mono.getPixel(x, y)) >= threashold){
                    binImg.setPixel(x, y, 0xFF_FF_FF);
                }
                else{
                    binImg.setPixel(x, y, 0);
                }
            }
        }
        return binImg;
    }

    /**
     * Inverts the RGB channels of each pixel of a bitmap image
     *
     * @param bmp - source image
     *
     * @return image with inverted colors
     */
    public static Bitmap invertColors(Bitmap bmp){
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap inverted = Bitmap.createBitmap(w, h, bmp.getConfig());
        for(int x = 0; x < w; x++){
            for(int y = 0; y < h; y++){
                inverted.setPixel(x, y, bmp.getPixel(x, y) ^ 0xFFFFFF);
            }
        }
        return inverted;
    }

    /**
     * Scales proportionally a bitmap image to the prescribed width
     *
     * @param bmp - source image
     *
     * @return scaled image
     */
    public static Bitmap scaleToWidth(Bitmap bmp, int width){
        float aspect = getAspectRatio(bmp);
        int height = Math.round(width / aspect);
        return Bitmap.createScaledBitmap(bmp, width, height, false);
    }

    /**
     * Scales proportionally a bitmap image to the prescribed height
     *
     * @param bmp - source image
     *
     * @return scaled image
     */
    public static Bitmap scaleToHeight(Bitmap bmp, int height){
        float aspect = getAspectRatio(bmp);
        int width = Math.round(height * aspect);
        return Bitmap.createScaledBitmap(bmp, width, height, false);
    }

    /**
     * Crops a region of a bitmap image, shrinking it to fit inside the image bounds
     *
     * @param bmp - source image
     * @param x - left coordinate of the region
     * @param y - top coordinate of the region
     * @param width - width of the region
     * @param height - height of the region
     *
     * @return cropped image, or null for negative coordinates
     */
    public static Bitmap crop(Bitmap bmp, int x, int y, int width, int height){
        if(x < 0 || y < 0)
            return null;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        while(x + width > bmpWidth)
            width--;
        while(y + height > bmpHeight)
            height--;
        return Bitmap.createBitmap(bmp, x, y, width, height);
    }

    /**
     * Retrieves the ratio of width / height dimensions
     *
     * @param bmp - source bitmap
     *
     * @return dimensional ratio
     */
    public static float getAspectRatio(Bitmap bmp){
        return (float) bmp.getWidth() / (float) bmp.getHeight();
    }

    /**
     * Retrieves the RGB value of a bitmap image pixel as an array of integer color values (0-255) for
     * each channel
     *
     * @param rgb - single RGB value of a bitmap image pixel
     *
     * @return RGB integer array
     */
    private static int[] pixelToRgb(int rgb){
        int[] px = new int[3];
        px[0] = (rgb >> 16) & 0x000000FF;
        px[1] = (rgb >> 8) & 0x000000FF;
        px[2] = (rgb) & 0x000000FF;
        for(int c = 0; c < 3; c++){
            if(px[c] < 0)
                px[c] = 0;
            else if(px[c] > 255){
                px[c] = 255;
            }
        }
        return px;
    }

    /**
     * Returns the RGB values of each pixel of a bitmap image as a three-dimensional array
     *
     * @param bmp - bitmap image to be extracted
     *
     * @return three-dimensional array of the RGB values of each pixel of a given image
     */
    public static int[][][] toRgbArray(Bitmap bmp){
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        int[][][] array = null;
        if(height > 0 && width > 0){
            array = new int[height][width][3];
            for(int r = 0; r < height; r++){
                for(int c = 0; c < width; c++){
                    array[r][c] = pixelToRgb(bmp.getPixel(c, r));
                }
            }
        }
        return array;
    }

    /**
     * Converts a three-dimensional array of RGB values into a bitmap image
     *
     * @param image - three-dimensional array of the RGB values of each pixel
     *
     * @return bitmap image, or null if the array is empty
     */
    public static Bitmap rgbArrayToBitmap(int[][][] image){
        Bitmap out = null;
        int height = image.length;
        int width = image[0].length;
        if(height > 0 && width > 0 || image[0][0].length == 3){
            out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for(int r = 0; r < height; r++){
                for(int c = 0; c < width; c++){
                    out.setPixel(c, r, (image[r][c][0] << 16) | (image[r][c][1] << 8) | image[r][c][2]);
                }
            }
        }
        return out;
    }

    /**
     * Converts a three-dimensional array of HSV values into a bitmap image
     *
     * @param hsv_matrix - three-dimensional array of the HSV values of each pixel
     *
     * @return bitmap image
     */
    public static Bitmap hsvToBitmap(double[][][]hsv_matrix){
        int h = hsv_matrix.length;
        int w = hsv_matrix[0].length;
        if(h<1 || w<1 || hsv_matrix[0][0].length!=3){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }

        Bitmap newmap = Bitmap.createBitmap(w,h,Bitmap.Config.RGB_565);
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                // hue in degrees 0-360, saturation and value 0-1, as toHsv gives them
                float[] hsv = {(float)hsv_matrix[r][c][0], (float)hsv_matrix[r][c][1], (float)hsv_matrix[r][c][2]};
                newmap.setPixel(c,r,Color.HSVToColor(hsv));
            }
        }
        return newmap;
    }

    /**
     * Converts a three-dimensional array of HSV values into a bitmap image
     *
     * @param hsv_matrix - three-dimensional array of the HSV values of each pixel
     *
     * @return bitmap image
     */
    public static Bitmap hsvToRgbBitmap(double[][][]hsv_matrix){
        int h = hsv_matrix.length;
        int w = hsv_matrix[0].length;
        if(h<1 || w<1 || hsv_matrix[0][0].length!=3){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }
        Bitmap newmap = Bitmap.createBitmap(w,h,Bitmap.Config.RGB_565);
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                // hue in degrees 0-360, saturation and value 0-1, as toHsv gives them
                float[] hsv = {(float)hsv_matrix[r][c][0], (float)hsv_matrix[r][c][1], (float)hsv_matrix[r][c][2]};
                newmap.setPixel(c,r,Color.HSVToColor(hsv));
            }
        }
        return newmap;
    }

    /**
     * Returns the HSV values of each pixel of a bitmap image as a three-dimensional array
     *
     * @param bmp - bitmap image to be converted
     *
     * @return three-dimensional array of the HSV values of each pixel of a given image
     */
    public static double[][][] toHsv(Bitmap bmp){
        if(bmp == null){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        double[][][]hsv_matrix = new double[h][w][3];
        // For each rgb pixel calculate HSV:
        double[] hsv;
        int[] rgb;
        double[] rgb_n = new double[3];
        double max, min;
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                //get rgb
                rgb = pixelToRgb(bmp.getPixel(c,r));
                hsv = new double[3];
                for(int i=0;i<3;i++)
                    rgb_n[i]=rgb[i]/255.0;
                //calculate hsv
                if(rgb_n[0]>=rgb_n[1] && rgb_n[0]>rgb_n[2]){
                    max = rgb_n[0];
                    if(rgb_n[1]<rgb_n[2])
                        min=rgb_n[1];
                    else
                        min=rgb_n[2];
                    hsv[0]=((rgb_n[1]-rgb_n[2])/(max-min) + 6.0) % 6.0 *60.0;
                }
                else if(rgb_n[1]>rgb_n[0] && rgb_n[1]>=rgb_n[2]){
                    max = rgb_n[1];
                    if(rgb_n[0]<rgb_n[2])
                        min=rgb_n[0];
                    else
                        min=rgb_n[2];
                    hsv[0]=60.0*((rgb_n[2]-rgb_n[0])/(max-min)+2);
                }
                else if(rgb_n[2]>rgb_n[1] && rgb_n[2]>=rgb_n[0]){
                    max = rgb_n[2];
                    if(rgb_n[0]<rgb_n[1])
                        min=rgb_n[0];
                    else
                        min=rgb_n[1];
                    hsv[0]=60.0*((rgb_n[0]-rgb_n[1])/(max-min)+4);
                }
                else{
                    // grey: the three channels are equal
                    hsv[0]=0.0;
                    max=rgb_n[0];
                    min=rgb_n[0];
                }
                if(max==0)
                    hsv[1]=0;
                else
                    hsv[1] = (max-min)/max;
                hsv[2] = max;
                hsv_matrix[r][c] = hsv;
            }
        }
        return hsv_matrix;
    }

    public static double[][][] toHsi(Bitmap bmp){
        if(bmp == null){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        double[][][]hsv_matrix = new double[h][w][3];
        // For each rgb pixel calculate HSI:
        double[] hsi;
        int[] rgb;
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                //get rgb
                rgb = pixelToRgb(bmp.getPixel(c,r));
                hsi = new double[3];
                hsi[0]=Math.acos(
                        (rgb[0]-0.5*rgb[1]-0.5*rgb[2])/
                                Math.sqrt(rgb[0]*rgb[0]+rgb[1]*rgb[1]+rgb[2]*rgb[2]-rgb[0]*rgb[1]-
                                        rgb[0]*rgb[2]-rgb[1]*rgb[2])
                )*(180/Math.PI);

                if(rgb[1]<rgb[2])
                    //b>g -> (360- h)
                    hsi[0]=360-hsi[0];
                else if(rgb[0]==rgb[1] && rgb[1]==rgb[2])
                    // grey or black: no hue
                    hsi[0]=0.0;

                hsi[2]= (double)(rgb[0]+rgb[1]+rgb[2])/3.0;
                // black has no saturation
                hsi[1]=hsi[2]==0 ? 0.0 : 1.0-minClamp(rgb[0],rgb[1],rgb[2])/hsi[2];

                hsv_matrix[r][c] = hsi;
            }
        }
        return hsv_matrix;
    }

    public static double[][][] toYCbCr(Bitmap bmp){
        if(bmp == null){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        double[][][]ycbcr_matrix = new double[h][w][3];
        // For each rgb pixel calculate YCbCr:
        int[] rgb;
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                //get rgb
                rgb = pixelToRgb(bmp.getPixel(c,r));

                ycbcr_matrix[r][c][0]= .2568*rgb[0]+.5022*rgb[1]+.0975*rgb[2]+16;
                ycbcr_matrix[r][c][1]= -.1476*rgb[0]-.2899*rgb[1]+.4375*rgb[2]+128;
                ycbcr_matrix[r][c][2]= .4375*rgb[0]-.3663*rgb[1]-.0711*rgb[2]+128;

            }
        }
        return ycbcr_matrix;
    }

    public static double[][][] toChromaCoords(Bitmap bmp){
        if(bmp == null){
            throw new IllegalArgumentException(LayoutUtilities.decodeString(""));
        }
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        double[][][]coord_matrix = new double[h][w][3];
        // For each rgb pixel calculate the chromatic coordinates:
        double[] coord;
        int[] rgb;
        for(int r = 0; r < h; r++){
            for(int c = 0; c < w; c++){
                //get rgb
                rgb = pixelToRgb(bmp.getPixel(c,r));
                coord = new double[3];

                //Calculate the sum of the channels
                double e = (rgb[0]+rgb[1]+rgb[2]);
                //Calculate normalized chromaticities
                double R = (double) (rgb[0]/ e);
                double G = (double) (rgb[1]/ e);
                if(G>.1)
                    coord[0]= (double) (Math.atan2(R,G)/ (2*Math.PI) +.25);
                else if(G<-.1)
                    coord[0]= (double) (Math.atan2(R,G)/ (2*Math.PI) + .75);
                else coord[0]=0.0;
                coord[1]= (double) Math.sqrt(1.8*(R-.3333)*(R-.3333)+(G-.3333)*(G-.3333));
                //Calculate intensity
                coord[2]=rgb[0]*.299+rgb[1]*.587+rgb[2]*.114;

                coord_matrix[r][c] = coord;
            }
        }

        return coord_matrix;
    }

    public static int[][] toGrayMatrix(Bitmap bmp){
        int[][] out = null;
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        if(height > 0 && width > 0){
            out = new int[height][width];
            int grey = 0;
            int[] rgb;
            for(int r = 0; r < height; r++){
                for(int c = 0; c < width; c++){
                    rgb = pixelToRgb(bmp.getPixel(c, r));
                    grey = (int) Math.round((rgb[0] + rgb[1] + rgb[2]) / 3.0);
                    out[r][c] = grey;
                }
            }
        }
        return out;
    }

    public static Bitmap grayMatrixToBitmap(int[][]image){
        Bitmap out = null;
        int height = image.length;
        int width = image[0].length;
        if(height > 0 && width > 0){
            out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for(int r = 0; r < height; r++){
                for(int c = 0; c < width; c++){
                    out.setPixel(c, r, 0xFF000000 | (image[r][c]<<16) |  (image[r][c]<<8) | image[r][c]);
                }
            }
        }
        return out;
    }

    /**
     * Converts a matrix of binary values into a monochromatic bitmap image
     *
     * @param image - bidimensional array of binary values to be converted into an image
     *
     * @return image converted according to matrix's binary values: zeros are transformed into black
     * pixels and ones into white pixels
     */
    public static Bitmap matrixToBitmap(byte[][]image){
        int height = image.length;
        int width = 0;
        if(height > 1)
            width = image[0].length;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for(int c = 0; c < width; c++)
            for(int r = 0; r < height; r++)
                if(image[r][c] == 1)
                    bmp.setPixel(c, r, 0xFFFFFFFF);
                else
                    bmp.setPixel(c, r, 0xFF000000);
        return bmp;
    }

    /**
     * Converts a bitmap image to a matrix of its values
     *
     * @param image - bitmap image to be converted into a matrix
     *
     * @return image converted into a bidimensional array of binary values: black pixels are transformed
     * into zeros and white pixels into ones
     */
    public static byte[][] toBinaryMatrix(Bitmap image){
        int w=image.getWidth(),h=image.getHeight();
        byte[][]mat=new byte[h][w];
        for(int c = 0; c < w; c++)
            for(int r = 0; r < h; r++)
                if(image.getPixel(c,r) == 0xFFFFFFFF)
                    mat[r][c] = 1;
                else
                    mat[r][c] = 0;
        return mat;
    }

    /**
     * Tells whether every pixel of a bitmap image has a zero value
     *
     * @param image - bitmap image to be checked
     *
     * @return true if all the pixels are zero
     */
    public static boolean isBlank(Bitmap image){
        for(int x = 0; x < image.getWidth(); x++)
            for(int y = 0; y < image.getHeight(); y++)
                if(image.getPixel(x, y) != 0)
                    return false;
        return true;
    }

    /**
     * Returns a packed integer of the 3 integer RGB color values
     *
     * @param red
     * @param green
     * @param blue
     *
     * @return packed integer of the RGB color values
     */
    private static int packRgb(int red, int green, int blue){
        red = red << 8;
        return ((red + green) << 8) + blue;
    }

    /**
     * Returns the maximum value between
     *
     * @param r - 1st value to compare
     * @param g - 2nd value to compare
     * @param b - 3rd value to compare
     *
     * @return maximum among the three values to compare
     */
    private static int maxClamp(int r, int g, int b){
        int intent = r;
        if(intent < g) intent = g;
        if(intent < b) intent = b;
        return intent;
    }

    /**
     * Returns the minimum value between
     *
     * @param r - 1st value to compare
     * @param g - 2nd value to compare
     * @param b - 3rd value to compare
     *
     * @return minimum among the three values to compare
     */
    private static int minClamp(int r, int g, int b){
        int minI = r;
        if(minI > g) minI = g;
        if(minI > b) minI = b;
        return minI;
    }

    /**
     * Convert a colored RGB bitmap into a gray monochromatic image
     *
     * @param bmpOriginal - bitmap original colored image
     * @param method - integer identifying the selected GRAY mode:
     *
     * 2 - via desaturation - desaturating to the mean of maximum and minimum colors
     * any other value - via non-weighted mean RGB colors
     *
     * @return gray-scaled bitmap
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal, int method){
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int c, b, g, r;
        for(int x = 0; x < bmpOriginal.getWidth(); x++){
            for(int y = 0; y < bmpOriginal.getHeight(); y++){
                c = bmpOriginal.getPixel(x, y);
                if(method == 2){
                    //desaturate to the mean of maximum and minimum channels
                    b = (c & 0x000000FF);
                    g = (c & 0x0000FF00) >> 8;
                    r = (c & 0x00FF0000) >> 16;
                    g = (maxClamp(r, g, b) + minClamp(r, g, b)) / 2;
                }
                else{
                    //RGB averaging (uniform)
                    b = c & 0x000000FF;
                    g = (c & 0x0000FF00) >> 8;
                    r = (c & 0x00FF0000) >> 16;
                    g = (int)(((r + g + b) / 3.0));
                    method = 3;
                }
                c = packRgb(g, g, g);
                bmpGrayscale.setPixel(x, y, c);
            }
        }
        return bmpGrayscale;
    }

    public static void clearCaptureDirectory(){
        if(!isSaveEnabled()) return;
        File path = new File(Environment.getExternalStorageDirectory().toString() + LayoutUtilities.decodeString(""));
        if(path.exists() && path.isDirectory()){
            if(path.listFiles()==null)
                return;
            for(File f : path.listFiles()){
                f.delete();
            }
        }
    }

    public static void saveBitmap(Bitmap btm){

        saveToStorage(btm, LayoutUtilities.decodeString(""));
    }

    public static void saveToStorage(Bitmap bitmap, String savename){
        if(!isSaveEnabled()) return;
        String store =Environment.getExternalStorageDirectory().toString();
        File storedir = new File(store+LayoutUtilities.decodeString(""));
        storedir.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat(LayoutUtilities.decodeString(""));
        savename=sdf.format(new Date())+LayoutUtilities.decodeString("")+savename+LayoutUtilities.decodeString("");
        File file = new File(storedir,savename);
        if(file.exists()){
            file.delete();
        }
        try{
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
            out.close();
        }
        catch(Exception exception){
            exception.printStackTrace();
        }
    }

    public static void saveWithRect(Bitmap image, RectF rectF, String savename)
    {
        if(!isSaveEnabled()) return;
        Bitmap saveImage = Bitmap.createBitmap(image.getWidth(),image.getHeight(),image.getConfig());
        Canvas saveCanvas = new Canvas(saveImage);
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLUE);
        saveCanvas.drawBitmap(image,0,0,strokePaint);
        saveCanvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, strokePaint);
        saveToStorage(saveImage, savename);
    }

    public static Bitmap drawRectOutlines(Bitmap image, List<RectF> rectlist, int color, int stroke){
        Bitmap newbmp = Bitmap.createBitmap(image.getWidth(),image.getHeight(),image.getConfig());
        Canvas c2 = new Canvas(newbmp);
        Paint whiteStroke = new Paint();
        whiteStroke.setStyle(Paint.Style.STROKE);
        whiteStroke.setColor(color);
        c2.drawBitmap(image, 0,0, whiteStroke);
        for(RectF r : rectlist){
            c2.drawRect(r.left, r.top, r.right, r.bottom,whiteStroke);
        }
        return newbmp;
    }

    private static boolean isSaveEnabled(){
        return false;
    }

    public static Bitmap toBitmap(ImageProxy imageProxy){
        if(imageProxy.getFormat()== ImageFormat.YUV_420_888){
            ImageProxy.PlaneProxy[] planeproxy = imageProxy.getPlanes();
            ByteBuffer y = planeproxy[0].getBuffer();
            ByteBuffer u = planeproxy[1].getBuffer();
            ByteBuffer v = planeproxy[2].getBuffer();
            int ysize = y.remaining();
            int usize = u.remaining();
            int vsize = v.remaining();
            byte[] nv21 = new byte[ysize + usize + vsize];
            //U and V are swapped
            y.get(nv21, 0, ysize);
            v.get(nv21, ysize, vsize);
            u.get(nv21, ysize + vsize, usize);
            YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, out);
            byte[] imageBytes = out.toByteArray();
            return BitmapFactoryInstrumentation.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        else if(imageProxy.getFormat()==ImageFormat.JPEG) {
            ImageProxy.PlaneProxy[] planes=imageProxy.getPlanes();
            if(planes!=null && planes.length==1) {
                ByteBuffer buffer=imageProxy.getPlanes()[0].getBuffer();
                buffer.rewind();
                byte[] bytes=new byte[buffer.remaining()];
                buffer.get(bytes);
                return BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }

}
