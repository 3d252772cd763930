/*
 * Builds an AnalyticsEvent from an Event plus an optional Type, Error and Status. Each part writes
 * one string into the bundle under its Params key, for example (LOGIN, ACTION, SUCCESS) gives
 * "login" with type=action and status=success.
 */
package com.mobile.android.infocert.util.analytics

import android.os.Bundle

/**
 * Constructs a Firebase event
 */
class EventBuilder(
    private val eventKind: Event,
    private val type: Type? = null,
    private val error: Error? = null,
    private val status: Status? = null
) : AnalyticsEvent {

    // -- Constructors to create different combination of types, messages and status --
    constructor(event: Event, type: Type) : this(event, type, null, null)

    constructor(event: Event, type: Type, error: Error) : this(event, type, error, null)

    constructor(event: Event, type: Type, status: Status) : this(event, type, null, status)

    override val event: String
        get() = eventKind.key

    override val bundle: Bundle
        get() = Bundle().apply {
            type?.let { putString(it.param.key, it.value) }
            error?.let { putString(it.param.key, it.value) }
            status?.let { putString(it.param.key, it.value) }
        }
}
