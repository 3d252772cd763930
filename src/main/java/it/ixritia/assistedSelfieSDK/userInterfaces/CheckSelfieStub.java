/*
 * Empty package-private class with no fields or methods.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

class CheckSelfieStub {
}
