package util.auth.biometric;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

import util.lib.core.charmath.CharMath;

class CancelRunnable implements Runnable {

    final CancelListener cancelListener;

    CancelRunnable(CancelListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }
    private static int runNext = 0, runState = 1;
    private static char[] runKeys = {};
    private static char runMarker = '\u0003';

    @Override
    public void run()
    {
        runNext = (runState + 40 - 1) % 128;
        BiometricAuthenticationCallbacks callbacks = cancelListener.clickListener.callbacks;
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int length = 5 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        int scrollDelay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
        callbacks.onAuthenticationError(5,
                decrypt("", length, (byte) ((scrollDelay ^ 0x4e) + ((scrollDelay & 0x4e) << 1))).intern());

        int next = runNext + 39;
        runState = next % 128;
        if (next % 2 == 0)
        {
            int crash = ((Object[]) null).length;
        }
    }

    // Decodes an obfuscated string through a digraph substitution table.
    private static String decrypt(String text, int length, byte offset) {
        Object source = text;
        int index = 0;
        if (text != null) {
            int next = runState + 3;
            runNext = next % 128;
            if (next % 2 != 0) {
                source = text.toCharArray();
                int crash = 25 / 0;
            } else {
                source = text.toCharArray();
            }
        }
        char[] input = (char[]) source;
        char[] table = runKeys;
        char key = runMarker;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - offset);
        }
        if (length > 1) {
            for (; index < length; index += 2) {
                char first = input[index];
                int secondIndex = index + 1;
                char second = input[secondIndex];
                if (first == second) {
                    output[index] = (char) (first - offset);
                    output[secondIndex] = (char) (second - offset);
                } else {
                    int firstRow = CharMath.rowOf(first, key);
                    int firstColumn = CharMath.columnOf(first, key);
                    int secondRow = CharMath.rowOf(second, key);
                    int secondColumn = CharMath.columnOf(second, key);
                    if (firstColumn == secondColumn) {
                        int shiftedFirst = CharMath.nextIndex(firstRow, key);
                        int shiftedSecond = CharMath.nextIndex(secondRow, key);
                        int firstCell = CharMath.cellIndex(shiftedFirst, firstColumn, key);
                        int secondCell = CharMath.cellIndex(shiftedSecond, secondColumn, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                    } else if (firstRow != secondRow) {
                        int firstCell = CharMath.cellIndex(firstRow, secondColumn, key);
                        int secondCell = CharMath.cellIndex(secondRow, firstColumn, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                        int next = runState + 53;
                        runNext = next % 128;
                    } else {
                        int next = runNext + 83;
                        runState = next % 128;
                        int shiftedFirst = CharMath.nextIndex(firstColumn, key);
                        int shiftedSecond = CharMath.nextIndex(secondColumn, key);
                        int firstCell = CharMath.cellIndex(firstRow, shiftedFirst, key);
                        int secondCell = CharMath.cellIndex(secondRow, shiftedSecond, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                    }
                }
            }
        }
        return new String(output);
    }
}
