/*
 * A shared logger tagged for the SDK, which TrialSDK uses by default.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import eu.velnetix.logger.Logger

var mainLogger: Logger = Logger("TRIAL_MOBILE_SDK")
