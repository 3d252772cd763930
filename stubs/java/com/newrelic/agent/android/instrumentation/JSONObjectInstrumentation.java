// Stand-in for New Relic's Android agent class of the same name (see URLConnectionInstrumentation.java
// beside this file): the stand-in measures nothing and returns the object's own text.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    public static String toString(JSONObject object) {
        return object.toString();
    }
}
