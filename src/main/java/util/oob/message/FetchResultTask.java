/*
 * Runnable that, when run, passes its stored OobFetchMessageResponse to onFetchMessageResult of
 * its stored callback. The handler, callback and response are fixed at construction, and run
 * rewrites the class-wide counters flowIndex and flowStep before and after the callback.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageResponse;

class FetchResultTask implements Runnable{
    private static int flowIndex;
    private static int flowStep = 1;
    final OobMessageHandler handler;
    final OobFetchMessageCallback callback;
    final OobFetchMessageResponse response;

    FetchResultTask(OobMessageHandler handler, OobFetchMessageCallback callback, OobFetchMessageResponse response) {
        this.handler = handler;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        int index = flowIndex;
        int common = index & 0x5f;
        int diff = (index | 0x5f) & ~common;
        int carry = common << 1;
        int next = (diff & carry) + (diff | carry);
        flowStep = next % 128;
        int parity = next % 2;
        // The callback runs once per run, before the parity test below, whatever the counter
        // values are.
        this.callback.onFetchMessageResult(this.response);
        int step = flowStep;
        int following = ((step | 0x73) << 1) - (step ^ 0x73);
        flowIndex = following % 128;
        if ((following % 2 == 0 ? 0 : 1) != 0) {
            try {
                ((FetchResultTask) null).baseHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
