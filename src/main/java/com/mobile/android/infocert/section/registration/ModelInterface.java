/*
 * Contract for registration models that report through checkValidity whether their data is valid.
 */
package com.mobile.android.infocert.section.registration;

public interface ModelInterface {

    boolean checkValidity();
}
