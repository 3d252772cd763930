// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core is served only as 1.5.3/1.6.1, whose
// dependency set and native parts don't fit this build, and a camera device is not to be had here anyway).
// A camera frame: its format and its planes of bytes. The frames come from the FrontCamera stand-in.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy {

    int getFormat();

    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
