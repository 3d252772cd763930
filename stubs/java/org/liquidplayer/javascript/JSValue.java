package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;

/**
 * Stand-in for LiquidCore's JSValue (see JSContext): a value of the script, read with
 * JavaScript's own truthiness.
 */
public class JSValue {

    private final Object value;

    JSValue(Object value) {
        this.value = value;
    }

    public boolean toBoolean() {
        return Context.toBoolean(value);
    }
}
