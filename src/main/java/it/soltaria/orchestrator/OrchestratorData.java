/*
 * Holds the orchestrator's settings and run state in one object per process: the IQP server
 * address, the credentials and API key, the OAuth URL, the access and permission tokens, the
 * current process instance id and several flags. Fields are read and written through plain setters
 * and, for most of them, getters, so any reader sees the last value set by any caller. Nothing
 * here checks, derives or saves a value. The boolean flags start false, except activateIQPProcess.
 */
package it.soltaria.orchestrator;

/**
 * The orchestrator's settings and state: IQP server, credentials, tokens and the current process.
 * No IQP server is set by default: the base URL points at this device, where none serves.
 */
public class OrchestratorData {

    /**
     * Created on the first getInstance call; every later call returns that same object, so values
     * set anywhere last for the whole process.
     */
    private static OrchestratorData instance = null;

    private String base_url = "http://localhost/";
    /**
     * These fields start null, so reading one before its setter has been called returns null.
     */
    private String user;
    private String secret;
    private String apiKey;
    private String oAuthUrl;
    private String token;
    private String permissionToken;
    /**
     * Id of the process instance now running; null until set.
     */
    private String actualProcessInstance;
    private boolean manualToken;
    private boolean manualProcessInstance;
    private boolean dossierRequired;
    // The IQP process (and with it the permission check against the IQP server) is on by default
    private boolean activateIQPProcess = true;
    /**
     * Only a flag; this class neither opens nor closes any database.
     */
    private boolean dbOpened;

    public static OrchestratorData getInstance() {
        if (instance == null) {
            instance = new OrchestratorData();
        }
        return instance;
    }

    private OrchestratorData() {
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getoAuthUrl() {
        return oAuthUrl;
    }

    public void setoAuthUrl(String oAuthUrl) {
        this.oAuthUrl = oAuthUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPermissionToken(String permissionToken) {
        this.permissionToken = permissionToken;
    }

    public String getActualProcessInstance() {
        return actualProcessInstance;
    }

    public void setActualProcessInstance(String actualProcessInstance) {
        this.actualProcessInstance = actualProcessInstance;
    }

    public boolean isManualToken() {
        return manualToken;
    }

    public void setManualToken(boolean manualToken) {
        this.manualToken = manualToken;
    }

    public boolean isManualProcessInstance() {
        return manualProcessInstance;
    }

    public void setManualProcessInstance(boolean manualProcessInstance) {
        this.manualProcessInstance = manualProcessInstance;
    }

    public boolean isDossierRequired() {
        return dossierRequired;
    }

    public void setDossierRequired(boolean dossierRequired) {
        this.dossierRequired = dossierRequired;
    }

    public boolean isActivateIQPProcess() {
        return activateIQPProcess;
    }

    public void setActivateIQPProcess(boolean activateIQPProcess) {
        this.activateIQPProcess = activateIQPProcess;
    }

    public boolean isdbOpened() {
        return dbOpened;
    }

    public void setdbOpened(boolean dbOpened) {
        this.dbOpened = dbOpened;
    }
}
