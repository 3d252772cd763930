/*
 * An unchecked RuntimeException subtype that carries only a message and no cause.
 */
package com.mobile.android.infocert.section.spidonboarding

class IQPException(message: String) : RuntimeException(message)
