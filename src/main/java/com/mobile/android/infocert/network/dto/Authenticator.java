/*
 * Plain data holder for an authenticator entry: type, server and state strings plus a list of
 * ExtraData. Every getter and setter stores or returns the value exactly as given, with no checks.
 */
package com.mobile.android.infocert.network.dto;

import java.util.List;

public class Authenticator
{

    String authType;
    String authServer;
    String authState;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter. The field is null until set.
     */
    List<ExtraData> extraData;

    public String getAuthType()
    {
        return authType;
    }

    public void setAuthType(String authType)
    {
        this.authType = authType;
    }

    public String getAuthServer()
    {
        return authServer;
    }

    public void setAuthServer(String authServer)
    {
        this.authServer = authServer;
    }

    public String getAuthState()
    {
        return authState;
    }

    public void setAuthState(String authState)
    {
        this.authState = authState;
    }

    public List<ExtraData> getExtraData()
    {
        return extraData;
    }

    public void setExtraData(List<ExtraData> extraData)
    {
        this.extraData = extraData;
    }

}
