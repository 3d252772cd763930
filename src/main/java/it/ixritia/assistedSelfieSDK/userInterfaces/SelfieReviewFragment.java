/*
 * Shows the stored check selfie full size in an ImageView over the check view, and restores the
 * check view's layouts when it is removed.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import it.ixritia.assistedSelfieSDK.customization.CustomColor;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

/**
 * The selfie to check over the whole check view; a tap on it goes back to the check view.
 */
public class SelfieReviewFragment extends Fragment {

    /**
     * Fragments need an empty public constructor so the system can re-create them.
     */
    public SelfieReviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(requireContext());
        view.setBackgroundColor(CustomColor.PHOTO_ZOOM_BACKGROUND.getColor());
        // On a load failure the error is only logged and the view shows its background alone.
        try {
            view.setImageBitmap(Utilities.loadBitmapFromInternalStorage(requireContext(), Constants.CHECK_SELFIE_IMAGE));
        } catch (AssistedSelfieException e) {
            Log.e("CHECK_SELFIE_TAG_LOG", AssistedSelfieCheckViewCommon.logTag + e.getMessage());
        }
        // A tap pops this fragment from the back stack, which leads to onDestroyView.
        view.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host must be an AssistedSelfieCheckViewCommon, or the cast fails; the fragment
        // container is hidden and the selfie, actions and modal layouts are shown again.
        AssistedSelfieCheckViewCommon owner = (AssistedSelfieCheckViewCommon) requireActivity();
        owner.fragmentContainer.setVisibility(View.GONE);
        owner.selfieLayout.setVisibility(View.VISIBLE);
        owner.actionsLayout.setVisibility(View.VISIBLE);
        owner.modalWindow.setVisibility(View.VISIBLE);
    }
}
