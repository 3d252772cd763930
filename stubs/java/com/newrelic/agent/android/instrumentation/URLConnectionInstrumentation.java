// Stand-in for New Relic's Android agent class of the same name (com.newrelic.agent:android-agent,
// not served here). Its bytecode plugin wraps URL.openConnection() calls with this; the stand-in
// measures nothing and hands the connection back as it is.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
