/*
 * Failed outcome of an operation, holding the TrialError that describes it.
 */
package it.soltaria.mobile.trialmobilesdk.commons

data class Failure(val error: TrialError) : Result<Nothing>()
