package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * Stand-in for LiquidCore's JSContext (org.liquidplayer:liquidcore, not served by any registry
 * here): one JavaScript global scope, run by Mozilla Rhino (interpreted, as on Android). Only the
 * members the app calls (StringValidator's fiscal code check).
 */
public class JSContext {

    private final ScriptableObject scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public void evaluateScript(String script) {
        Context cx = enter();
        try {
            cx.evaluateString(scope, script, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

    public JSValue property(String name) {
        return new JSValue(ScriptableObject.getProperty(scope, name));
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }
}
