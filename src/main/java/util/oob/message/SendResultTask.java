/*
 * Runnable that delivers its stored OobMessageResponse to onSendMessageResult of its stored
 * callback. run derives flowIndex from the class-wide flowStep and tests its parity, and each of
 * the two branches calls the callback exactly once.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.OobMessageResponse;
import com.welrotec.idp.mobile.oob.message.OobSendMessageCallback;

class SendResultTask implements Runnable{
    private static int flowStep = 1;
    private static int flowIndex;
    final OobMessageHandler handler;
    final OobSendMessageCallback callback;
    final OobMessageResponse response;


    /**
     * Keeps all three references as given for run.
     */
    SendResultTask(OobMessageHandler handler, OobSendMessageCallback callback, OobMessageResponse response) {
        this.handler = handler;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        int step = flowStep;
        int common = step & 0x71;
        int next = common + (step ^ 0x71 | common);
        flowIndex = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            this.callback.onSendMessageResult(this.response);
            try {
                ((SendResultTask) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.callback.onSendMessageResult(this.response);
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
