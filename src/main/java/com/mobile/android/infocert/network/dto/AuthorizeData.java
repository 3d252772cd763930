/*
 * Request payload carrying a user id and a token type, which Gson serializes under the dotted keys
 * given by @SerializedName.
 */
package com.mobile.android.infocert.network.dto;

import com.google.gson.annotations.SerializedName;

public class AuthorizeData
{
    /**
     * Fixed at PROVISIONING, and there is no setter, so every instance sends this token type.
     */
    @SerializedName("icss.token.type")
    String tokenType = "PROVISIONING";

    @SerializedName("icss.userId")
    String userId;


    public AuthorizeData(String userId)
    {
        this.userId = userId;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public String getUserId()
    {
        return userId;
    }
}
