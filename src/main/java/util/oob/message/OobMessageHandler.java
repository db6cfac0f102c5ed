/*
 * Hands fetch and send results back to the caller by wrapping each result in a task and posting it
 * to a Handler on the main looper. Callbacks therefore run on the main thread, in the order they
 * were posted, after the delivering method has returned.
 */
package util.oob.message;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.oob.OobMessageResponse;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageResponse;
import com.welrotec.idp.mobile.oob.message.OobSendMessageCallback;

/**
 * OOB message handler: hands fetch/send results to the caller's callback on the main thread.
 */
public class OobMessageHandler {
    /**
     * The handler is bound to the main looper explicitly, so this object can be built on any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void deliverSendResult(OobMessageHandler handler, OobSendMessageCallback callback, OobMessageResponse response) {
        handler.mainHandler.post(new SendResultTask(handler, callback, response));
    }

    static void deliverFetchResult(OobMessageHandler handler, OobFetchMessageCallback callback, OobFetchMessageResponse response) {
        handler.mainHandler.post(new FetchResultTask(handler, callback, response));
    }
}
