package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

/**
 * Extend this interface to handle View dragging events in a custom implementation.
 */
public interface ViewDragListener {
    /**
     * Callback for when the photo is experiencing a drag event.
     *
     * @param dx Change in the x position of the drag
     * @param dy Change in the y position of the drag
     */
    void onDrag(float dx, float dy);
}
