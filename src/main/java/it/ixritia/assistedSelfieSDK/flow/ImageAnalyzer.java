/*
 * Declares a camera-frame analyzer: analyze takes an ImageProxy together with a GraphicOverlay and
 * may throw AssistedSelfieException, while reset takes no arguments.
 */
package it.ixritia.assistedSelfieSDK.flow;

import androidx.camera.core.ImageProxy;

import it.ixritia.assistedSelfieSDK.coreCommon.GraphicOverlay;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;

public interface ImageAnalyzer {

	void reset();
	
	void analyze(ImageProxy image, GraphicOverlay overlay) throws AssistedSelfieException;
}
