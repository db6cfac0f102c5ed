/*
 * Maps each Mode constant's ordinal to a fixed case number from 1 to 5 in modeCases, filled once
 * when the class initializes.
 */
package util.view;

import util.text.alphabet.Mode;

/**
 * Case numbers for each Mode constant, used when switching over a Mode.
 * The state counters only drive a branch that never runs.
 */
@SuppressWarnings("all")
class ModeSwitch
{
    static final int[] modeCases;
    private static int switchStateA;
    private static int switchStateB;

    static
    {
        switchStateB = 1;
        // The array is sized by Mode.values() at runtime, so any constant not assigned below keeps
        // case 0.
        modeCases = new int[Mode.values().length];
        // Each assignment has its own try, so a constant missing at runtime raises
        // NoSuchFieldError for that entry only and the others are still filled.
        try {
            modeCases[Mode.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeCases[Mode.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeCases[Mode.THIRD.ordinal()] = 3;
            switchStateA = (switchStateB + 53) % 128;
        } catch (NoSuchFieldError e) {}
        try {
            modeCases[Mode.FOURTH.ordinal()] = 4;
            switchStateB = (switchStateA + 27) % 128;
        } catch (NoSuchFieldError e) {}
        try {
            modeCases[Mode.FIFTH.ordinal()] = 5;
            switchStateA = (switchStateB + 7) % 128;
        } catch (NoSuchFieldError e) {}
        int check = switchStateA + 23;
        switchStateB = check % 128;
        if (check % 2 == 0)
            ((ModeSwitch) null).baseHashCode();
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
