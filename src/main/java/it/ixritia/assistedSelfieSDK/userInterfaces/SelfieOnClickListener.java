package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.util.Log;
import android.view.View;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;

/**
 * Buttons click listener Class use to interact with layout elements like modal windows and picture.
 */
class SelfieOnClickListener implements View.OnClickListener {

    /**
     * Variable used to identify the current class in logs.
     */

    String logPrefix;

    /**
     * Current window full log prefix, common for each class method.
     */
    String fullLogPrefix;

    /**
     * The reference to the activity using this onClickListener
     */
    final AssistedSelfieCheckViewCommon owner;

    @Override
    public void onClick(View view) {
        Log.d("CHECK_SELFIE_TAG_LOG", fullLogPrefix + LayoutUtilities2.decodeString(""));
        owner.fragmentContainer.setVisibility(View.VISIBLE);
        //hide all the elements
        owner.selfieLayout.setVisibility(View.GONE);
        owner.actionsLayout.setVisibility(View.GONE);
        owner.modalWindow.setVisibility(View.GONE);

        SelfieReviewFragment fragment = new SelfieReviewFragment();

        owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
        owner.fragmentTransaction.add(R.id.fragment_container, fragment);
        owner.fragmentTransaction.addToBackStack(null);
        owner.fragmentTransaction.commit();

    }

    /**
     * Class constructor
     *
     * @param owner reference to the view where invoes this method
     */
    SelfieOnClickListener(AssistedSelfieCheckViewCommon owner) {
        super();
        this.owner = owner;
        logPrefix = "SelfieOnClickListener - ";
        fullLogPrefix = AssistedSelfieCheckViewCommon.logTag + logPrefix;
    }
}
