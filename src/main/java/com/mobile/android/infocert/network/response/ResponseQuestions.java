/*
 * Holds the list of question strings returned by the server.
 */
package com.mobile.android.infocert.network.response;

import java.util.List;

public class ResponseQuestions extends Response {

    List<String> questions;

    public List<String> getQuestions() {
        return questions;
    }
}
