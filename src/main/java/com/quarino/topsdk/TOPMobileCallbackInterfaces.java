/*
 * Groups the callback interfaces that hand results back as HashMap<String, Object> maps. The outer
 * class has no members besides these nested interfaces.
 */
package com.quarino.topsdk;

import java.util.HashMap;

public class TOPMobileCallbackInterfaces {

    /**
     * One of the two methods receives an error map and the other a response map.
     */
    public interface SuccessFailMethodCallback {
        void failureCallback(HashMap<String, Object> error);
        void successCallback(HashMap<String, Object> response);
    }
    public interface TestMethodCallback{
        void onTestResultCallback(HashMap<String, Object> response);
    }


    /**
     * Reports a start and a stop, each with a response map.
     */
    public interface SuccessCloseMethodCallback {
        void startedCallback(HashMap<String, Object> response);

        void stoppedCallback(HashMap<String, Object> response);
    }

    /**
     * Only the stop is reported.
     */
    public interface CloseMethodCallback {
        void stoppedCallback(HashMap<String, Object> response);
    }

}
