/*
 * Exposes three shared constants, bound to the DEFAULT values of SymmetricPreset, Mode and
 * BackgroundStyle.
 */
package util.collect;

import util.text.alphabet.BackgroundStyle;
import util.text.alphabet.Mode;
import util.text.alphabet.SymmetricPreset;

public final class Presets {
    public static final SymmetricPreset symmetricPreset = SymmetricPreset.DEFAULT;
    public static final Mode asymmetricPreset = Mode.DEFAULT;
    public static final BackgroundStyle hashPreset = BackgroundStyle.DEFAULT;
}
