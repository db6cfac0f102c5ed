package util.callbacks;

import util.crypto2.ByteCipher;
import util.crypto2.DetectionManager;
import util.nativeio.Callbacks;

/**
 * Callback that resets the shared byte cipher when hooking has been detected.
 */
public class CallbackHandler implements Callbacks.Events.Callback2 {

    @Override
    public void callback() {

     	if(DetectionManager.isHookingDetected()) {
    		ByteCipher.INSTANCE.reset();
    	}

    }
}
