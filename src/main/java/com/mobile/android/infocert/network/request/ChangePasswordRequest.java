/*
 * Body for a password change: old, new and confirmation passwords, set only through
 * Builder.create.
 */
package com.mobile.android.infocert.network.request;

public class ChangePasswordRequest {

    String oldPassword;
    String newPassword;
    String confirmPassword;

    public static class Builder {
        /**
         * Sets the three fields as given, without comparing newPassword and confirmPassword.
         */
        public static ChangePasswordRequest create(String oldPassword, String newPassword, String confirmPassword) {
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.oldPassword = oldPassword;
            request.newPassword = newPassword;
            request.confirmPassword = confirmPassword;
            return request;
        }
    }
}
