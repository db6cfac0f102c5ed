/*
 * Wraps two native calls behind one instance created at class setup. invoke loads three pointers
 * into a NativeBufferManager and reads back an int status. check loads one pointer into a
 * NativePointerHolder and reads a flag. Each turns an IOException into a default result, -100 or
 * false.
 */
package util.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.nativemem.NativeBufferManager;
import util.nativemem.NativePointerHolder;

public class PointerBridge {
    // control-flow obfuscation counters; an even value leads into a branch that always throws
    private static int counter2;
    public static PointerBridge INSTANCE;
    private static int counter1;

    static {
        counter1 = 1;
        INSTANCE = new PointerBridge();
        int counter3 = counter2;
        int masked = counter3 & 0x27;
        int merged = counter3 ^ 0x27 | masked;
        // masked is counter2 & 0x27 and merged works out to counter2 | 0x27, so next is counter2 +
        // 39; at class setup counter2 is 0, so next is 39, which is odd.
        int next = (masked & merged) + (merged | masked);
        counter1 = next % 128;
        if (next % 2 == 0) {
            ((PointerBridge) null).superHashCode();
        }
    }

    private PointerBridge() {
    }

    public int invoke(Pointer p1, Pointer p2, Pointer p){
        int i = -100;
        int counter3;
        try {
            NativeBufferManager manager = new NativeBufferManager();
            manager.storePointerOne(p1);
            manager.storePointerTwo(p2);
            manager.storePointerThree(p);
            i =  manager.readInt();
            counter3 = counter1;
            int sum = (counter3 ^ 0x54) + ((counter3 & 0x54) << 1);
            // ~sum + 2 * sum equals sum - 1, so counter2 becomes (counter1 + 83) % 128.
            counter2 = (~sum + ((sum & ~0) << 1)) % 128;
        } catch (IOException ignored) {
        }
        counter3 = counter2;
        counter1 = ((counter3 ^ 0x67) - ~-(-((counter3 & 0x67) << 1)) - 1) % 128;
        return i;
    }

    public boolean check(Pointer p){
        boolean b = false;
        int counter3;
        try {
            NativePointerHolder ref = new NativePointerHolder();
            ref.storePointer(p);
            // b stays false if storing or reading throws IOException, so a failed lookup reaches
            // the caller as not flagged.
            b =  ref.refreshFlag();
            counter3 = counter1;
            int masked = counter3 & 0x69;
            int merged = -(-(counter3 | 0x69));
            counter2 = (((masked | merged) << 1) - (merged ^ masked)) % 128;
        } catch (IOException ignored) {
        }
        counter3 = counter2;
        int masked = counter3 & 0x55;
        counter1 = (masked + (counter3 ^ 0x55 | masked)) % 128;
        return b;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
