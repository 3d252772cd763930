// Stand-in for the face detector of the original SDK (a Firebase/ML Kit one: see E_FIREBASE_INIT), which is
// not in the tree. It finds one face box: the bounding box of the pixels that differ clearly from the
// picture's background, the colour of its top-left corner. It estimates no head angles (reports 0, a
// frontal face) and does not classify eyes or smile (reports -1, "not computed").
package stubs.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public class FaceDetector {

    private static final int MIN_COLOUR_DISTANCE = 60;

    public static class Face {
        public final Rect boundingBox;
        public final float headEulerAngleY = 0f;
        public final float headEulerAngleZ = 0f;
        public final float leftEyeOpenProbability = -1f;
        public final float rightEyeOpenProbability = -1f;
        public final float smilingProbability = -1f;

        Face(Rect boundingBox) {
            this.boundingBox = boundingBox;
        }
    }

    /** Returns the face found in the picture, or null when there is none. */
    public Face detect(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                int distance = Math.abs(Color.red(p) - Color.red(background)) + Math.abs(Color.green(p) - Color.green(background))
                        + Math.abs(Color.blue(p) - Color.blue(background));
                if (distance >= MIN_COLOUR_DISTANCE) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return right < 0 ? null : new Face(new Rect(left, top, right, bottom));
    }
}
