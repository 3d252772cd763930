/*
 * Keeps one lazily created STS for the whole process and forwards activity results to it once it
 * exists.
 */
package it.ixritia.mobile.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.ixritia.mobile.KeyStoreWrapper;

public class StsCore {

	private static STS ourInstance;

	public static STS getInstance(Activity ctx, Class<?> mainApp, Bundle savedInstanceState) {
		return getInstance(ctx, mainApp, savedInstanceState, StsLogLevel.LOG_INFO_T);
	}

    public static STS getInstance(Activity ctx, Class<?> mainApp, Bundle savedInstanceState, StsLogLevel logLvl) {
		// KeyStoreWrapper.init runs on every call, but the STSImpl is built only on the first
		// call. Context and log-level arguments from later calls are ignored.
		KeyStoreWrapper.init(ctx);
		if (ourInstance == null) {
			ourInstance = new STSImpl(ctx, logLvl);
		}
		return ourInstance;
	}

	private StsCore() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ourInstance != null)
			ourInstance.onActivityResult(requestCode, resultCode, data);
	}
}
