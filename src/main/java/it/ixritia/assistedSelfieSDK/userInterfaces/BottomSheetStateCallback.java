package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Callback keeping the bottom sheet expanded
 */
class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * Reference to the object that created the callback
     */
    final AssistedSelfieCheckViewCommon owner;

    /**
     * Call back class constructor
     * @param owner the object that has istantiated the current callback
     */
    BottomSheetStateCallback(AssistedSelfieCheckViewCommon owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onStateChanged(@NonNull View view, int newState) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING || newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {

    }
}
