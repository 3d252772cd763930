/*
 * Three outcomes for a certificate: in the document, unreachable externally, or absent.
 */
package it.ixritia.edocidsdk.models.output;

public enum EDocIDCertificateStatus {
	CERTIFICATE_PRESENT_IN_DOCUMENT,
	EXTERNAL_CERTIFICATE_NOT_REACHED,
	CERTIFICATE_NOT_PRESENT_IN_DOCUMENT,

}
