package sdk.top.com.toplibrary.api.webid;

/**
 * Answer of webid/{id}/dossier; no field of it is read.
 */
public class WebIdDossierResponse extends WebIdResponse {
}
