package it.ixritia.edocidsdk.uiConfiguration;

/**
 * Base of the UI configuration models: each one describes its fields in baseString().
 */
public abstract class BaseModel {

    public abstract String baseString();
}
