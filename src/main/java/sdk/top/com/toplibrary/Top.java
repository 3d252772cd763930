package sdk.top.com.toplibrary;

import android.content.Context;

/**
 * The library's hold on the application: the app sets the context at start, before Decorator is
 * first used.
 */
public class Top {

    public static Context moduleApplicationContext;
}
