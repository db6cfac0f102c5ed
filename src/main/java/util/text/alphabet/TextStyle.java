/*
 * Holds the drawing options for layered text (letter layers, colors, sizes, offsets, typefaces and
 * bitmaps) and guards them with range and consistency checks. A new instance gets every starting
 * value from initDefaults, including two string defaults that decrypt unpacks from int arrays with
 * the static key. Rules on one field live in the setters, which throw IllegalArgumentException
 * with texts from StringTable. Rules that span several fields, such as layer length against the
 * row and column grid, are checked again by validate, which callers run once all setters are done.
 * Some setters depend on current state: the symmetric alignment modes tie textOffset to
 * lineSpacingIndex, outlineFlag needs visible, and the key, accent and dark color setters carry
 * dependent colors along.
 */
package util.text.alphabet;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import util.text.core.check.CharArrays;
import util.text.core.cipher.StringCipher;
import util.collect.Alignment;
import util.collect.Presets;
import util.collect.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of layers, colors, sizes and typefaces. The setters check their arguments and
 * {@link #validate()} checks the combination.
 */
public final class TextStyle {
    // Key for the encrypted default strings
    private static int[] stringKey = {-545122495, -126498999, -1895113458, -532038656, 2088664251, 1879471715,
            1076551583, -1314826934, 1257673071, 1270411785, -51255551, 1448829320, 452659200, 492096895,
            -1091141235, 1405738809, -302310720, 2104483757};

    /**
     * Like the other padding, stroke, border-end and text-border fields of each tier, this starts
     * equal to one of the key, accent or dark colors. The matching setKeyColors, setAccentColors
     * or setDarkColors call overwrites it only while it still holds that color.
     */
    private int strokeWidthAlt;
    /**
     * Written only by setShadowBitmapAndStyle and handed out as a copy by copyBitmap; it is
     * separate from shadowBitmap.
     */
    private Bitmap backgroundImage;
    private int shadowAlphaIndex;
    private int paddingIndex;
    private float secondaryLineSpacing;
    private int fillPaintColor;
    private int shadowColor;
    private int borderColorEndAlt;
    private int borderColorEnd;
    private int baseBackgroundColor;
    private int secondarySampleColor;
    private int textBorderColorAlt;
    private int textBorderColor;
    private int accentColor;
    private int secondaryFillPaintColor;
    private int baseTextColor;
    private int secondaryStrokeWidthAlt;
    private int keyPressedColor;
    private int secondaryShadowAlphaIndex;
    private int keyColor;
    private int secondaryBorderColorEnd;
    private int darkPressedColor;
    private int secondaryPaddingIndex;
    private long delayMillis;
    private int secondaryTextBorderColor;
    private int tertiarySampleColor;
    private int secondaryTextBorderColorAlt;
    private String fontPath;
    private int darkColor;
    private int shadowX;
    private int centerOffset;
    /**
     * Starts as an empty list from initDefaults and becomes null after clearLayers. Otherwise it
     * is the caller's own list, stored by setLayers without copying, so later changes the caller
     * makes to that list show up here and in validate.
     */
    private List<Alphabet> layers;
    private int tertiaryFillPaintColor;
    private int secondaryBorderColorEndAlt;
    private boolean singleLayerMode;
    private int accentPressedColor;
    private int paddingTop;
    private Bitmap iconBitmap;
    private int textOffset;
    private Alignment textPaint;
    private int tertiaryPaddingIndex;
    private int textScale;
    private int maxLines;
    private boolean layerSwitchEnabled;
    private int tertiaryBorderColorEnd;
    private int tertiaryBorderColorEndAlt;
    private Bitmap shadowBitmap;
    private boolean roundedCorners;
    private boolean tertiaryEnabled;
    private int tertiaryStrokeWidthAlt;
    private float iconAlpha;
    private int minTextScale;
    private boolean secondaryEnabled;
    private int outlineColor;
    private int outlineWidth;
    private boolean shadowEnabled;
    private int lineSpacingIndex;
    private int borderColor;
    private int dividerColor;
    private boolean italic;
    private String languageTag;
    private int verticalOffset;
    private int horizontalOffset;
    private int focusColor;
    private int keySpacing;
    private int hintScale;
    private int maxTextScale;
    /**
     * initDefaults never touches widthRatio or heightRatio, so both keep Java's 0.0 until set, and
     * their setters refuse any value at or below zero.
     */
    private float widthRatio;
    private double verticalScale;
    private int cursorColor;
    private boolean regularEnabled;
    private double horizontalScale;
    private float pressedAlpha;
    private float textColorAlpha;
    private boolean outlineFlag;
    private float secondaryTextColorAlpha;
    private float heightRatio;
    private float lineSpacing;
    private float strokeScale;
    private BackgroundStyle borderStyle;
    private Alignment outlinePaint;
    private int flashColor;
    private int statusColor;
    private boolean visible;
    private String fontName;
    private float inactiveAlpha;
    private int textShadowColor;
    private String secondaryFontName;
    private int secondaryMarginLeft;
    private LayoutPreset layoutPreset;
    private int statusAltColor;
    private boolean extended;
    private int tertiaryTextColor;
    private long flashDuration;
    private float tertiaryTextColorAlpha;
    private int secondaryTextColor;
    private int marginLeft;
    private String tertiaryFontName;
    private Typeface secondaryTypeface;
    private Typeface baseTypeface;
    private Typeface tertiaryTypeface;
    private int tertiaryMarginLeft;
    private Typeface typeface;
    private int sampleColor;
    /**
     * textSize and textColorIndex start at -1 both here and in initDefaults; setTextSize stores
     * any int without a range check.
     */
    private int textSize = -1;
    private int textColorIndex = -1;
    private int iconColor = -1;
    /**
     * setAlignment, setTextOffset, setLineSpacingIndex and setRandomOrder all read this mode, and
     * initDefaults restores the same preset.
     */
    private Mode alignment = Presets.asymmetricPreset;
    /**
     * Can only be changed while alignment is RANDOM or SYMMETRIC_RANDOM; switching alignment
     * afterwards leaves the stored flag as it is.
     */
    private boolean randomOrder = false;

    /**
     * Every field gets its starting value from initDefaults, so a new instance has an empty layer
     * list rather than null.
     */
    public TextStyle() {
        initDefaults();
    }

    /**
     * Walks each layer, passes its alphabet to trimChars and overwrites and empties its word list
     * through wipeList, then drops the list reference. Afterwards hasMultipleLayers returns false
     * and validate throws until setLayers supplies a new list.
     */
    public void clearLayers() {
        // Needed for a second call, because the first one leaves layers null.
        if (layers != null) {
            for (Alphabet layer : layers) {
                trimChars(layer.getAlphabet());
                wipeList(layer.getWords());
            }
        }
        layers = null;
    }

    /**
     * Resets every field except widthRatio and heightRatio, assigning directly without the
     * setters' checks, so the order of assignments here does not matter. It replaces the layer
     * list with a new empty one without wiping the old one; call clearLayers first if the old
     * words should be overwritten.
     */
    public void initDefaults() {
        layers = new ArrayList<>();
        horizontalScale = 0.6;
        verticalScale = 0.6;
        keySpacing = 3;
        shadowX = -16777216;
        shadowColor = -16711681;
        baseTextColor = -16777216;
        baseBackgroundColor = -1;
        // keyColor and keyPressedColor share their values with paddingIndex, strokeWidthAlt and
        // their secondary and tertiary copies further down, and setKeyColors depends on that match
        // to carry those fields along. The accent and dark pairs relate to the border-end and
        // text-border fields in the same way.
        keyColor = -2697511;
        keyPressedColor = -3749942;
        accentColor = -487662;
        accentPressedColor = -487662;
        darkColor = -12303292;
        darkPressedColor = -12303292;
        centerOffset = -1;
        textPaint = Alignment.primary();
        maxLines = 4;
        paddingTop = 4;
        // The defaults differ: textOffset is 0 and lineSpacingIndex is 8. On a fresh instance
        // setAlignment with SYMMETRIC or SYMMETRIC_RANDOM therefore throws until setTextOffset(8)
        // has been called under another mode.
        textOffset = 0;
        lineSpacingIndex = 8;
        secondaryEnabled = false;
        shadowEnabled = false;
        focusColor = -16750900;
        dividerColor = -5658199;
        verticalOffset = 0;
        horizontalOffset = 0;
        roundedCorners = true;
        italic = false;
        shadowBitmap = null;
        textSize = -1;
        textColorIndex = -1;
        borderStyle = Presets.defaultBackgroundStyle;
        backgroundImage = null;
        // decrypt turns these 8 ints into 16 chars and keeps all 16; intern() lets equal tags
        // share one String instance.
        languageTag = decrypt(new int[]{-447693987, -1865474123, 1714013548, 1389093442, -119666550, 98748793,
                72044576, 277080855}, 16).intern();
        textScale = 20;
        maxTextScale = 20;
        hintScale = 20;
        // Same decoding as languageTag, but the length of 14 drops the last two of the 16 decoded
        // chars.
        fontPath = decrypt(new int[]{-198649500, -1506458764, -2050457505, 913902800, 510356939, 896269067,
                -1541290478, 1039984447}, 14).intern();
        outlineFlag = false;
        regularEnabled = false;
        delayMillis = 1L;
        outlinePaint = Alignment.secondary();
        iconBitmap = null;
        iconColor = -1;
        iconAlpha = 1.0F;
        pressedAlpha = 0.2F;
        textColorAlpha = 1.0F;
        lineSpacing = 0.2F;
        secondaryTextColorAlpha = 1.0F;
        secondaryLineSpacing = 0.2F;
        inactiveAlpha = 0.8F;
        visible = true;
        fontName = null;
        secondaryFontName = null;
        textShadowColor = -1;
        secondaryTextColor = -1;
        marginLeft = 20;
        secondaryMarginLeft = 20;
        baseTypeface = null;
        typeface = null;
        secondaryTypeface = null;
        sampleColor = -16777216;
        shadowAlphaIndex = -3355444;
        fillPaintColor = -1;
        paddingIndex = -2697511;
        strokeWidthAlt = -3749942;
        borderColorEnd = -487662;
        borderColorEndAlt = -487662;
        textBorderColor = -12303292;
        textBorderColorAlt = -12303292;
        secondarySampleColor = -16777216;
        secondaryShadowAlphaIndex = -3355444;
        secondaryFillPaintColor = -1;
        secondaryPaddingIndex = -2697511;
        secondaryStrokeWidthAlt = -3749942;
        secondaryBorderColorEnd = -487662;
        secondaryBorderColorEndAlt = -487662;
        secondaryTextBorderColor = -12303292;
        secondaryTextBorderColorAlt = -12303292;
        singleLayerMode = false;
        // With minTextScale 10 and maxTextScale 20, the defaults pass the scale check at the end
        // of validate.
        minTextScale = 10;
        borderColor = -16777216;
        outlineColor = -1;
        outlineWidth = 2;
        strokeScale = 2.0F;
        randomOrder = false;
        alignment = Presets.asymmetricPreset;
        tertiaryEnabled = true;
        layerSwitchEnabled = true;
        layoutPreset = LayoutPreset.DEFAULT;
        flashColor = -487662;
        flashDuration = 1000L;
        cursorColor = -16777216;
        statusColor = -16777216;
        statusAltColor = -16777216;
        tertiaryFontName = null;
        tertiarySampleColor = -16777216;
        tertiaryFillPaintColor = -1;
        tertiaryPaddingIndex = -2697511;
        tertiaryStrokeWidthAlt = -3749942;
        tertiaryBorderColorEnd = -487662;
        tertiaryBorderColorEndAlt = -487662;
        tertiaryMarginLeft = 20;
        tertiaryTextColorAlpha = 1.0F;
        tertiaryTypeface = null;
        tertiaryTextColor = -1;
        extended = false;
    }

    /**
     * Checks the rules that span fields and that single setters cannot enforce, throwing
     * IllegalArgumentException at the first failure. Each layer's alphabet and key must pass
     * CharArrays.isValidPair and merge into a non-empty array that fits the grid. Example with
     * defaults: maxLines 4 times paddingTop 4 gives 16 cells. With one layer 2 cells are reserved,
     * so the merged text may hold at most 14 chars; with several layers and switching on, 3 are
     * reserved, leaving 13.
     */
    public void validate() throws IllegalArgumentException {
        // getLetterSpacingIndex returns maxLines and getMaxLinesValue returns paddingTop, so
        // capacity is rows times columns. Their setters cap each at 8, so capacity never exceeds
        // 64.
        int capacity = getLetterSpacingIndex() * getMaxLinesValue();
        // isLayerSwitching is true only with more than one layer and layerSwitchEnabled set; only
        // then does the reserve grow from 2 to 3.
        int reserved = isLayerSwitching() ? 3 : 2;
        // layers is null after clearLayers. An empty list passes this check and skips the loop, so
        // none of the per-layer checks run for it.
        if (layers == null) {
            throw new IllegalArgumentException(StringTable.invalidLayer());
        }
        for (int i = 0; i < layers.size(); i++) {
            Alphabet layer = layers.get(i);
            if (layer == null) {
                throw new IllegalArgumentException(StringTable.invalidLayer());
            }
            char[] alphabet = layer.getAlphabet();
            char[] key = layer.getKey();
            // A pair that fails isValidPair is rejected before merge is called, so merge only ever
            // sees pairs that passed.
            if (!CharArrays.isValidPair(alphabet, key)) {
                throw new IllegalArgumentException(StringTable.invalidLayer());
            }
            char[] merged = CharArrays.merge(alphabet, key);
            if (merged == null || merged.length == 0) {
                throw new IllegalArgumentException(StringTable.invalidLayer());
            }
            // The String built from merged has the same UTF-16 length as the array, so this
            // compares the merged char count with the free cells.
            if (new String(merged).length() > capacity - reserved) {
                throw new IllegalArgumentException(StringTable.invalidLayer());
            }
            // Requires textOffset to be no greater than lineSpacingIndex, for example 9 against 8
            // fails. Because the check sits inside the loop, it only runs when at least one layer
            // is present.
            if (getLineSpacingIndex() > getShadowAlphaValue()) {
                throw new IllegalArgumentException(StringTable.offsetExceedsSpacing());
            }
        }
        // Repeats setMaxLines' rule, because layers or the switch flag may change after maxLines
        // was set. Example: with two layers present and maxLines at 1, a later
        // setLayerSwitchEnabled(true) is caught only here.
        if (isLayerSwitching() && maxLines < 2) {
            throw new IllegalArgumentException(StringTable.tooFewRows());
        }
        // setSingleLayerMode has no check of its own, so this is where single-layer mode meets
        // active layer switching.
        if (isLayerSwitching() && isSingleLayerMode()) {
            throw new IllegalArgumentException(StringTable.singleLayerConflict());
        }
        // setMaxTextScale does not look at minTextScale. Lowering the maximum below the minimum,
        // for example to 5 while the minimum is 10, succeeds there and is caught only here.
        if (getMinTextScale() > getMaxTextScale()) {
            throw new IllegalArgumentException(StringTable.minScaleExceedsMax());
        }
    }

    /**
     * Rejects a null or empty list and any entry that is null or has a zero-length alphabet, then
     * stores the list itself rather than a copy.
     */
    public void setLayers(List<Alphabet> layers) throws IllegalArgumentException {
        if (layers == null || layers.isEmpty()) {
            throw new IllegalArgumentException(StringTable.emptyLayers());
        }
        if (hasMultipleLayers() && isSingleLayerMode()) {
            throw new IllegalArgumentException(StringTable.multipleLayersNotAllowed());
        }
        // Every entry is checked before the assignment, so a rejected list leaves the previous
        // layers in place.
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i) == null || layers.get(i).getAlphabet().length == 0) {
                throw new IllegalArgumentException(StringTable.invalidLayer());
            }
        }
        this.layers = layers;
    }

    public List<Alphabet> getLayers() {
        return layers;
    }

    /**
     * visible and outlineFlag are checked against each other: hiding throws while outlineFlag is
     * set, so clear outlineFlag first. Showing always succeeds.
     */
    public void setVisible(boolean visible) {
        if (!visible && getOutlineFlag()) {
            throw new IllegalArgumentException(StringTable.outlineRequiresVisible());
        }
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setShadowBitmap(Bitmap bitmap) {
        shadowBitmap = bitmap;
    }

    /**
     * Returns a copy instead of the stored bitmap, so callers can draw on or recycle it without
     * touching this style, and the copy keeps the source's mutability. getConfig can be null for
     * bitmaps whose format has no public Config, hence the ARGB_8888 fallback.
     */
    public Bitmap copyShadowBitmap() {
        if (shadowBitmap == null) {
            return null;
        }
        Bitmap.Config config = shadowBitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return shadowBitmap.copy(config, shadowBitmap.isMutable());
    }

    public int getTextSize() {
        return textSize;
    }

    public void setOutlinePaint(Alignment outlinePaint) {
        this.outlinePaint = outlinePaint;
    }

    public Alignment getOutlinePaint() {
        return outlinePaint;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public int getShadowColorValue() {
        return shadowColor;
    }

    /**
     * Stores textColorIndex and borderStyle together without checks. setShadowBitmapAndStyle also
     * writes borderStyle, so whichever of the two runs later decides it.
     */
    public void setBorderAndIndex(int index, BackgroundStyle style) {
        textColorIndex = index;
        borderStyle = style;
    }

    /**
     * Writes backgroundImage, the bitmap that copyBitmap hands out, and not shadowBitmap.
     */
    public void setShadowBitmapAndStyle(Bitmap bitmap, BackgroundStyle style) {
        backgroundImage = bitmap;
        borderStyle = style;
    }

    /**
     * Copies backgroundImage the same way copyShadowBitmap copies shadowBitmap, including the
     * ARGB_8888 fallback when getConfig is null.
     */
    public Bitmap copyBitmap() {
        if (backgroundImage != null) {
            Bitmap.Config config = backgroundImage.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            return backgroundImage.copy(config, backgroundImage.isMutable());
        }
        return null;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public BackgroundStyle getBorderStyle() {
        return borderStyle;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    /**
     * Returns shadowX, the value setShadowX stores; shadowColor itself is read through
     * getShadowColorValue.
     */
    public int getShadowColor() {
        return shadowX;
    }

    /**
     * Enabling needs visible to be true already; disabling always succeeds. Together with
     * setVisible, this keeps outlineFlag true only while visible is true.
     */
    public void setOutlineFlag(boolean outlineFlag) {
        if (outlineFlag && !isVisible()) {
            throw new IllegalArgumentException(StringTable.outlineRequiresVisible());
        }
        this.outlineFlag = outlineFlag;
    }

    public boolean getOutlineFlag() {
        return outlineFlag;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    /**
     * Reports shadowEnabled, the flag set by setShadowEnabled.
     */
    public boolean isOutlineEnabled() {
        return shadowEnabled;
    }

    /**
     * Accepts 1 to 8 rows, or 2 to 8 while there are several layers and switching is on. validate
     * repeats the two-row rule, because layers can change after this call.
     */
    public void setMaxLines(int max) throws IllegalArgumentException {
        if (max <= 0) {
            throw new IllegalArgumentException(StringTable.rowsTooSmall());
        }
        if (max > 8) {
            throw new IllegalArgumentException(StringTable.rowsTooLarge());
        }
        if (isLayerSwitching() && max < 2) {
            throw new IllegalArgumentException(StringTable.tooFewRows());
        }
        maxLines = max;
    }

    /**
     * Returns maxLines, the row count that validate multiplies by paddingTop.
     */
    public int getLetterSpacingIndex() {
        return maxLines;
    }

    /**
     * Accepts 2 to 8; validate multiplies this by maxLines to get the cell count.
     */
    public void setPaddingTop(int p) throws IllegalArgumentException {
        if (p < 2) {
            throw new IllegalArgumentException(StringTable.columnsTooSmall());
        }
        if (p > 8) {
            throw new IllegalArgumentException(StringTable.columnsTooLarge());
        }
        paddingTop = p;
    }

    /**
     * Returns paddingTop, not maxLines.
     */
    public int getMaxLinesValue() {
        return paddingTop;
    }

    /**
     * Accepts 0 to 19. setLineSpacingIndex demands the reverse match in symmetric modes, so while
     * alignment is SYMMETRIC or SYMMETRIC_RANDOM both values are effectively fixed. To change
     * them, switch to another mode, set both, then switch back.
     */
    public void setTextOffset(int number) throws IllegalArgumentException {
        if (number < 0 || number > 19) {
            throw new IllegalArgumentException(StringTable.invalidOffset());
        }
        // In the symmetric modes the offset has to equal the spacing
        if ((alignment == Mode.SYMMETRIC || alignment == Mode.SYMMETRIC_RANDOM)
                && number != getShadowAlphaValue()) {
            throw new IllegalArgumentException(StringTable.offsetMustMatchSpacing());
        }
        textOffset = number;
    }

    /**
     * Returns textOffset.
     */
    public int getLineSpacingIndex() {
        return textOffset;
    }

    /**
     * Accepts 1 to 19, so unlike the offset, 0 is refused. In symmetric modes the value must equal
     * textOffset: with textOffset 5, passing 5 succeeds and 6 throws.
     */
    public void setLineSpacingIndex(int number) throws IllegalArgumentException {
        if (number < 1 || number > 19) {
            throw new IllegalArgumentException(StringTable.invalidSpacing());
        }
        if ((alignment == Mode.SYMMETRIC || alignment == Mode.SYMMETRIC_RANDOM)
                && number != getLineSpacingIndex()) {
            throw new IllegalArgumentException(StringTable.offsetMustMatchSpacing());
        }
        lineSpacingIndex = number;
    }

    /**
     * Returns lineSpacingIndex, which validate requires to be at least textOffset.
     */
    public int getShadowAlphaValue() {
        return lineSpacingIndex;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isRegularEnabled() {
        return regularEnabled;
    }

    /**
     * Both bounds are inclusive, so 1 and 9999 are accepted, while 0 and 10000 throw.
     */
    public void setDelayMillis(long delayMillis) throws IllegalArgumentException {
        if (delayMillis < 1L || delayMillis > 9999L) {
            throw new IllegalArgumentException(StringTable.invalidDelay());
        }
        this.delayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Entering SYMMETRIC or SYMMETRIC_RANDOM needs textOffset already equal to lineSpacingIndex;
     * every other value, null included, is stored unchecked. Example: with the defaults 0 and 8
     * this throws, and after setTextOffset(8) under another mode it succeeds. randomOrder is left
     * as it was.
     */
    public void setAlignment(Mode alignment) throws IllegalArgumentException {
        if ((alignment == Mode.SYMMETRIC || alignment == Mode.SYMMETRIC_RANDOM)
                && getLineSpacingIndex() != getShadowAlphaValue()) {
            throw new IllegalArgumentException(StringTable.offsetMustMatchSpacing());
        }
        this.alignment = alignment;
    }

    public Mode getAlignment() {
        return alignment;
    }

    /**
     * null clears the name, and names up to 14 UTF-16 chars are accepted; a 15-char name throws.
     */
    public void setFontName(String fontName) {
        if (fontName != null && fontName.length() > 14) {
            throw new IllegalArgumentException(StringTable.fontNameTooLong());
        }
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * isValidRatio throws for alpha outside 0 to 1 and otherwise returns true, so the if never
     * takes its false branch. An alpha of 1.5 throws before the color is stored, leaving both
     * fields unchanged. The other setters that take an alpha or ratio behave the same way.
     */
    public void setTextColor(int color, float alpha) {
        if (isValidRatio(alpha)) {
            textColorAlpha = alpha;
        }
        textShadowColor = color;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    /**
     * Returns textColorAlpha, the alpha half of setTextColor.
     */
    public float getShadowX() {
        return textColorAlpha;
    }

    /**
     * Only values from 0 to 1 are stored; anything else, NaN included, throws through
     * isValidRatio.
     */
    public void setLineSpacing(float lineSpacing) throws IllegalArgumentException {
        if (isValidRatio(lineSpacing)) {
            this.lineSpacing = lineSpacing;
        }
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Accepts 1 to 100; the lower bound reuses the scaleTooSmall message shared with the scale
     * setters.
     */
    public void setMarginLeft(int p) {
        if (p < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (p > 100) {
            throw new IllegalArgumentException(StringTable.marginLeftTooLarge());
        }
        marginLeft = p;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setSampleColor(int color) {
        sampleColor = color;
    }

    public int getSampleColor() {
        return sampleColor;
    }

    public void setShadowAlphaIndex(int index) {
        shadowAlphaIndex = index;
    }

    public int getShadowAlphaIndex() {
        return shadowAlphaIndex;
    }

    public void setFillPaintColor(int color) {
        fillPaintColor = color;
    }

    public int getFillPaintColor() {
        return fillPaintColor;
    }

    /**
     * Writes paddingIndex and strokeWidthAlt, the primary fields setKeyColors carries along. After
     * this call they follow later key color changes only if they happen to equal the key colors at
     * that time.
     */
    public void setMargins(int left, int top) {
        paddingIndex = left;
        strokeWidthAlt = top;
    }

    public int getPaddingIndex() {
        return paddingIndex;
    }

    public int getStrokeWidthAlt() {
        return strokeWidthAlt;
    }

    /**
     * Writes the primary border-end pair that setAccentColors carries along while it still equals
     * the accent colors.
     */
    public void setPaddingRight(int p, int q) {
        borderColorEnd = p;
        borderColorEndAlt = q;
    }

    public int getBorderColorEnd() {
        return borderColorEnd;
    }

    public int getBorderColorEndAlt() {
        return borderColorEndAlt;
    }

    /**
     * Writes the primary text-border pair that setDarkColors carries along while it still equals
     * the dark colors.
     */
    public void setHighlightColor(int color, int color2) {
        textBorderColor = color;
        textBorderColorAlt = color2;
    }

    public int getTextBorderColor() {
        return textBorderColor;
    }

    public int getTextBorderColorAlt() {
        return textBorderColorAlt;
    }

    /**
     * Throws in any mode other than RANDOM or SYMMETRIC_RANDOM, even when clearing the flag, so
     * set the alignment first.
     */
    public void setRandomOrder(boolean randomOrder) {
        if (getAlignment() != Mode.RANDOM && getAlignment() != Mode.SYMMETRIC_RANDOM) {
            throw new IllegalArgumentException(StringTable.modeDoesNotAllowRandomOrder());
        }
        this.randomOrder = randomOrder;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }

    /**
     * Same 14-char limit as setFontName, with its own message.
     */
    public void setSecondaryFontName(String fontName) throws IllegalArgumentException {
        if (fontName != null && fontName.length() > 14) {
            throw new IllegalArgumentException(StringTable.secondaryFontNameTooLong());
        }
        secondaryFontName = fontName;
    }

    public String getSecondaryFontName() {
        return secondaryFontName;
    }

    /**
     * Same pattern as setTextColor: an alpha outside 0 to 1 throws before the color is stored.
     */
    public void setSecondaryTextColor(int color, float alpha) {
        if (isValidRatio(alpha)) {
            secondaryTextColorAlpha = alpha;
        }
        secondaryTextColor = color;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public float getSecondaryTextColorAlpha() {
        return secondaryTextColorAlpha;
    }

    public void setSecondaryLineSpacing(float lineSpacing) throws IllegalArgumentException {
        if (isValidRatio(lineSpacing)) {
            secondaryLineSpacing = lineSpacing;
        }
    }

    public float getSecondaryLineSpacing() {
        return secondaryLineSpacing;
    }

    /**
     * Accepts 1 to 100, like the primary margin.
     */
    public void setSecondaryMarginLeft(int p) {
        if (p < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (p > 100) {
            throw new IllegalArgumentException(StringTable.secondaryMarginLeftTooLarge());
        }
        secondaryMarginLeft = p;
    }

    public int getSecondaryMarginLeft() {
        return secondaryMarginLeft;
    }

    public void setSecondaryTypeface(Typeface typeface) {
        secondaryTypeface = typeface;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public void setSecondarySampleColor(int color) {
        secondarySampleColor = color;
    }

    public int getSecondarySampleColor() {
        return secondarySampleColor;
    }

    public void setSecondaryShadowAlphaIndex(int index) {
        secondaryShadowAlphaIndex = index;
    }

    public int getSecondaryShadowAlphaIndex() {
        return secondaryShadowAlphaIndex;
    }

    public void setSecondaryFillPaintColor(int color) {
        secondaryFillPaintColor = color;
    }

    public int getSecondaryFillPaintColor() {
        return secondaryFillPaintColor;
    }

    /**
     * Writes the secondary copies that setKeyColors carries along while they still equal the key
     * colors.
     */
    public void setSecondaryMargins(int left, int top) {
        secondaryPaddingIndex = left;
        secondaryStrokeWidthAlt = top;
    }

    public int getSecondaryPaddingIndex() {
        return secondaryPaddingIndex;
    }

    public int getSecondaryStrokeWidthAlt() {
        return secondaryStrokeWidthAlt;
    }

    /**
     * Writes the secondary border-end pair tied to setAccentColors.
     */
    public void setSecondaryPaddingRight(int p, int q) {
        secondaryBorderColorEnd = p;
        secondaryBorderColorEndAlt = q;
    }

    public int getSecondaryBorderColorEnd() {
        return secondaryBorderColorEnd;
    }

    public int getSecondaryBorderColorEndAlt() {
        return secondaryBorderColorEndAlt;
    }

    /**
     * Writes the secondary text-border pair tied to setDarkColors.
     */
    public void setSecondaryHighlightColor(int color, int color2) {
        secondaryTextBorderColor = color;
        secondaryTextBorderColorAlt = color2;
    }

    public int getSecondaryTextBorderColor() {
        return secondaryTextBorderColor;
    }

    public int getSecondaryTextBorderColorAlt() {
        return secondaryTextBorderColorAlt;
    }

    public void setSecondaryEnabled(boolean enabled) {
        secondaryEnabled = enabled;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public void setTertiaryEnabled(boolean enabled) {
        tertiaryEnabled = enabled;
    }

    public boolean isTertiaryEnabled() {
        return tertiaryEnabled;
    }

    /**
     * Same 14-char limit as the other font names.
     */
    public void setTertiaryFontName(String fontName) throws IllegalArgumentException {
        if (fontName != null && fontName.length() > 14) {
            throw new IllegalArgumentException(StringTable.tertiaryFontNameTooLong());
        }
        tertiaryFontName = fontName;
    }

    public String getTertiaryFontName() {
        return tertiaryFontName;
    }

    /**
     * Same pattern as setTextColor: an alpha outside 0 to 1 throws before the color is stored.
     */
    public void setTertiaryTextColor(int color, float alpha) {
        if (isValidRatio(alpha)) {
            tertiaryTextColorAlpha = alpha;
        }
        tertiaryTextColor = color;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    public float getTertiaryTextColorAlpha() {
        return tertiaryTextColorAlpha;
    }

    /**
     * Accepts 1 to 100, like the other margins.
     */
    public void setTertiaryMarginLeft(int p) {
        if (p < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (p > 100) {
            throw new IllegalArgumentException(StringTable.tertiaryMarginLeftTooLarge());
        }
        tertiaryMarginLeft = p;
    }

    public int getTertiaryMarginLeft() {
        return tertiaryMarginLeft;
    }

    public void setTertiaryTypeface(Typeface typeface) {
        tertiaryTypeface = typeface;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public void setTertiarySampleColor(int color) {
        tertiarySampleColor = color;
    }

    public int getTertiarySampleColor() {
        return tertiarySampleColor;
    }

    public void setTertiaryFillPaintColor(int color) {
        tertiaryFillPaintColor = color;
    }

    public int getTertiaryFillPaintColor() {
        return tertiaryFillPaintColor;
    }

    /**
     * Writes the tertiary copies that setKeyColors carries along while they still equal the key
     * colors.
     */
    public void setTertiaryMargins(int left, int top) {
        tertiaryPaddingIndex = left;
        tertiaryStrokeWidthAlt = top;
    }

    public int getTertiaryPaddingIndex() {
        return tertiaryPaddingIndex;
    }

    public int getTertiaryStrokeWidthAlt() {
        return tertiaryStrokeWidthAlt;
    }

    /**
     * Writes the tertiary border-end pair tied to setAccentColors.
     */
    public void setTertiaryPaddingRight(int p, int q) {
        tertiaryBorderColorEnd = p;
        tertiaryBorderColorEndAlt = q;
    }

    public int getTertiaryBorderColorEnd() {
        return tertiaryBorderColorEnd;
    }

    public int getTertiaryBorderColorEndAlt() {
        return tertiaryBorderColorEndAlt;
    }

    /**
     * Stores the flag without checks. Turning it on while several layers exist together with
     * maxLines 1 or singleLayerMode is caught only by validate.
     */
    public void setLayerSwitchEnabled(boolean enabled) {
        layerSwitchEnabled = enabled;
    }

    public boolean isLayerSwitchEnabled() {
        return layerSwitchEnabled;
    }

    /**
     * Returns false for a null, empty or one-element list.
     */
    public boolean hasMultipleLayers() {
        if (layers == null) {
            return false;
        }
        return layers.size() > 1;
    }

    public void setRoundedCorners(boolean flag) {
        roundedCorners = flag;
    }

    public boolean hasRoundedCorners() {
        return roundedCorners;
    }

    /**
     * setIconColor also writes iconAlpha, so the later of the two calls decides it. The bitmap is
     * stored as given, and copyIconBitmap hands out copies.
     */
    public void setIcon(Bitmap bitmap, float alpha) {
        if (isValidRatio(alpha)) {
            iconAlpha = alpha;
        }
        iconBitmap = bitmap;
    }

    /**
     * Copies iconBitmap with the same ARGB_8888 fallback as the other bitmap getters.
     */
    public Bitmap copyIconBitmap() {
        if (iconBitmap != null) {
            Bitmap.Config config = iconBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            return iconBitmap.copy(config, iconBitmap.isMutable());
        }
        return null;
    }

    public void setIconColor(int color, float alpha) {
        if (isValidRatio(alpha)) {
            iconAlpha = alpha;
        }
        iconColor = color;
    }

    public int getIconColor() {
        return iconColor;
    }

    public float getIconAlpha() {
        return iconAlpha;
    }

    /**
     * Stores the alpha only if it lies between 0 and 1; anything else throws.
     */
    public void setPressedAlpha(float alpha) {
        if (isValidRatio(alpha)) {
            pressedAlpha = alpha;
        }
    }

    public float getPressedAlpha() {
        return pressedAlpha;
    }

    public void setInactiveAlpha(float alpha) throws IllegalArgumentException {
        if (isValidRatio(alpha)) {
            inactiveAlpha = alpha;
        }
    }

    public float getInactiveAlpha() {
        return inactiveAlpha;
    }

    /**
     * Accepts 1 to 100 without comparing to minTextScale; validate makes that comparison.
     */
    public void setMaxTextScale(int scale) throws IllegalArgumentException {
        if (scale < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (scale > 100) {
            throw new IllegalArgumentException(StringTable.maxTextScaleTooLarge());
        }
        maxTextScale = scale;
    }

    public int getMaxTextScale() {
        return maxTextScale;
    }

    public void setBaseTypeface(Typeface typeface) {
        baseTypeface = typeface;
    }

    public Typeface getBaseTypeface() {
        return baseTypeface;
    }

    public void setBaseTextColor(int color) {
        baseTextColor = color;
    }

    public int getBaseTextColor() {
        return baseTextColor;
    }

    public void setBaseBackgroundColor(int color) {
        baseBackgroundColor = color;
    }

    public int getBaseBackgroundColor() {
        return baseBackgroundColor;
    }

    // Colors that still equal the old base colors follow the new ones
    public void setKeyColors(int color, int pressedColor) {
        // Each comparison runs before keyColor is overwritten below, and moving the assignment up
        // would compare against the new color. Example: all three padding fields start at -2697511
        // like keyColor, so setKeyColors(c, p) moves them all to c. After setMargins(x, y) with x
        // different, paddingIndex keeps x.
        if (keyColor == paddingIndex) {
            paddingIndex = color;
        }
        if (keyColor == secondaryPaddingIndex) {
            secondaryPaddingIndex = color;
        }
        if (keyColor == tertiaryPaddingIndex) {
            tertiaryPaddingIndex = color;
        }
        keyColor = color;
        // Same rule for the pressed color against strokeWidthAlt and its two tier copies, compared
        // before keyPressedColor changes.
        if (keyPressedColor == strokeWidthAlt) {
            strokeWidthAlt = pressedColor;
        }
        if (keyPressedColor == secondaryStrokeWidthAlt) {
            secondaryStrokeWidthAlt = pressedColor;
        }
        if (keyPressedColor == tertiaryStrokeWidthAlt) {
            tertiaryStrokeWidthAlt = pressedColor;
        }
        keyPressedColor = pressedColor;
    }

    public int getKeyColor() {
        return keyColor;
    }

    public int getKeyPressedColor() {
        return keyPressedColor;
    }

    // Colors that still equal the old accent colors follow the new ones
    public void setAccentColors(int color, int pressedColor) {
        // Compared before accentColor changes. The border-end fields start at -487662 like
        // accentColor, so an unchanged style moves all three along.
        if (accentColor == borderColorEnd) {
            borderColorEnd = color;
        }
        if (accentColor == secondaryBorderColorEnd) {
            secondaryBorderColorEnd = color;
        }
        if (accentColor == tertiaryBorderColorEnd) {
            tertiaryBorderColorEnd = color;
        }
        accentColor = color;
        // Same rule for the pressed accent against the alternate border-end fields.
        if (accentPressedColor == borderColorEndAlt) {
            borderColorEndAlt = pressedColor;
        }
        if (accentPressedColor == secondaryBorderColorEndAlt) {
            secondaryBorderColorEndAlt = pressedColor;
        }
        if (accentPressedColor == tertiaryBorderColorEndAlt) {
            tertiaryBorderColorEndAlt = pressedColor;
        }
        accentPressedColor = pressedColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getAccentPressedColor() {
        return accentPressedColor;
    }

    // Colors that still equal the old dark colors follow the new ones
    public void setDarkColors(int color, int pressedColor) {
        // Only the primary and secondary text-border colors follow here, since the class has no
        // tertiary text-border field.
        if (darkColor == textBorderColor) {
            textBorderColor = color;
        }
        if (darkColor == secondaryTextBorderColor) {
            secondaryTextBorderColor = color;
        }
        darkColor = color;
        if (darkPressedColor == textBorderColorAlt) {
            textBorderColorAlt = pressedColor;
        }
        if (darkPressedColor == secondaryTextBorderColorAlt) {
            secondaryTextBorderColorAlt = pressedColor;
        }
        darkPressedColor = pressedColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public int getDarkPressedColor() {
        return darkPressedColor;
    }

    /**
     * Both bounds are inclusive, so 1 to 8 is accepted.
     */
    public void setKeySpacing(int spacing) throws IllegalArgumentException {
        if (spacing < 1 || spacing > 8) {
            throw new IllegalArgumentException(StringTable.invalidKeySpacing());
        }
        keySpacing = spacing;
    }

    public int getKeySpacing() {
        return keySpacing;
    }

    /**
     * null is refused, so getLayoutPreset never returns null after initDefaults.
     */
    public void setLayoutPreset(LayoutPreset preset) throws IllegalArgumentException {
        if (preset == null) {
            throw new IllegalArgumentException(StringTable.nullLayoutPreset());
        }
        layoutPreset = preset;
    }

    public LayoutPreset getLayoutPreset() {
        return layoutPreset;
    }

    /**
     * Rejects color 0 and durations outside 1 to 5000.
     */
    public void setFlashColor(int color, long duration) throws IllegalArgumentException {
        if (color == 0) {
            throw new IllegalArgumentException(StringTable.invalidFlashColor());
        }
        flashColor = color;
        if (duration < 1L || duration > 5000L) {
            throw new IllegalArgumentException(StringTable.invalidFlashDuration());
        }
        flashDuration = duration;
    }

    public int getFlashColor() {
        return flashColor;
    }

    public long getFlashDuration() {
        return flashDuration;
    }

    /**
     * Accepts 1 to 100 but never above the current maximum: with a maximum of 20, a minimum of 25
     * throws. When raising both, set the maximum first.
     */
    public void setMinTextScale(int scale) throws IllegalArgumentException {
        if (scale < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (scale > 100) {
            throw new IllegalArgumentException(StringTable.minTextScaleTooLarge());
        }
        if (scale > getMaxTextScale()) {
            throw new IllegalArgumentException(StringTable.minScaleExceedsMax());
        }
        minTextScale = scale;
    }

    public int getMinTextScale() {
        return minTextScale;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    /**
     * Accepts 0 to 4 inclusive, so an outline width of 0 is allowed.
     */
    public void setOutlineWidth(int width) throws IllegalArgumentException {
        if (width < 0 || width > 4) {
            throw new IllegalArgumentException(StringTable.invalidOutlineWidth());
        }
        outlineWidth = width;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * null throws; other input is stored trimmed, so an all-space path becomes an empty string.
     */
    public void setFontPath(String fontPath) throws IllegalArgumentException {
        if (fontPath == null) {
            throw new IllegalArgumentException(StringTable.nullString());
        }
        this.fontPath = fontPath.trim();
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * Same null check and trimming as setFontPath.
     */
    public void setLanguageTag(String languageTag) throws IllegalArgumentException {
        if (languageTag == null) {
            throw new IllegalArgumentException(StringTable.nullString());
        }
        this.languageTag = languageTag.trim();
    }

    public String getLanguageTagValue() {
        return languageTag;
    }

    public void setCenterOffset(int centerOffset) {
        this.centerOffset = centerOffset;
    }

    public int getCenterOffset() {
        return centerOffset;
    }

    public void setTextPaint(Alignment textPaint) {
        this.textPaint = textPaint;
    }

    public Alignment getTextPaint() {
        return textPaint;
    }

    /**
     * Accepts 1 to 100, with its own messages for both bounds.
     */
    public void setTextScale(int scale) throws IllegalArgumentException {
        if (scale < 1) {
            throw new IllegalArgumentException(StringTable.textScaleTooSmall());
        }
        if (scale > 100) {
            throw new IllegalArgumentException(StringTable.textScaleTooLarge());
        }
        textScale = scale;
    }

    public int getTextScale() {
        return textScale;
    }

    /**
     * Accepts 1 to 100.
     */
    public void setHintScale(int scale) throws IllegalArgumentException {
        if (scale < 1) {
            throw new IllegalArgumentException(StringTable.scaleTooSmall());
        }
        if (scale > 100) {
            throw new IllegalArgumentException(StringTable.hintScaleTooLarge());
        }
        hintScale = scale;
    }

    public int getHintScale() {
        return hintScale;
    }

    public void setFocusColor(int color) {
        focusColor = color;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Stores without checks; validate rejects single-layer mode while layer switching is active.
     */
    public void setSingleLayerMode(boolean singleLayerMode) throws IllegalArgumentException {
        this.singleLayerMode = singleLayerMode;
    }

    public boolean isSingleLayerMode() {
        return singleLayerMode;
    }

    public void setCursorColor(int color) throws IllegalArgumentException {
        cursorColor = color;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setStatusColors(int color, int altColor) throws IllegalArgumentException {
        statusColor = color;
        statusAltColor = altColor;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public int getStatusAltColor() {
        return statusAltColor;
    }

    /**
     * Must be greater than zero, with no upper bound; 0 and negative values throw.
     */
    public void setWidthRatio(float ratio) throws IllegalArgumentException {
        if (ratio <= 0.0F) {
            throw new IllegalArgumentException(StringTable.invalidWidthRatio());
        }
        widthRatio = ratio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    /**
     * Same rule as setWidthRatio.
     */
    public void setHeightRatio(float ratio) throws IllegalArgumentException {
        if (ratio <= 0.0F) {
            throw new IllegalArgumentException(StringTable.invalidHeightRatio());
        }
        heightRatio = ratio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * Accepts 2.0 to 4.0 inclusive; the default is the lower bound.
     */
    public void setStrokeScale(float scale) throws IllegalArgumentException {
        if (scale < 2.0F || scale > 4.0F) {
            throw new IllegalArgumentException(StringTable.invalidStrokeScale());
        }
        strokeScale = scale;
    }

    public float getStrokeScale() {
        return strokeScale;
    }

    /**
     * Must be greater than zero; NaN fails the comparison and is stored.
     */
    public void setHorizontalScale(double scale) throws IllegalArgumentException {
        if (scale <= 0.0) {
            throw new IllegalArgumentException(StringTable.invalidHorizontalScale());
        }
        horizontalScale = scale;
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    /**
     * Same rule as setHorizontalScale.
     */
    public void setVerticalScale(double scale) throws IllegalArgumentException {
        if (scale <= 0.0) {
            throw new IllegalArgumentException(StringTable.invalidVerticalScale());
        }
        verticalScale = scale;
    }

    public double getVerticalScale() {
        return verticalScale;
    }

    public boolean isExtended() {
        return extended;
    }

    // Overwrites every entry before clearing the list
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<?> wipeList(List<?> list) {
        // Each slot receives the char '\0', boxed to Character, through a raw List; that is why
        // the unchecked warnings are suppressed, and it lets any element type be overwritten. A
        // null or empty list is returned unchanged.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ((List) list).set(i, '\0');
            }
            list.clear();
            // Shrinking an ArrayList's backing array drops the array that held the overwritten
            // slots.
            if (list instanceof ArrayList) {
                ((ArrayList) list).trimToSize();
            }
        }
        return list;
    }

    /**
     * Builds a String from the whole array, trims leading and trailing chars at or below U+0020,
     * and returns a fresh array. Null or empty input gives null, while an all-space array gives an
     * empty array.
     */
    private char[] trimChars(char[] chars) {
        String text;
        if (chars != null && chars.length != 0) {
            text = new String(chars, 0, chars.length).trim();
        } else {
            text = null;
        }
        if (text != null) {
            return text.toCharArray();
        }
        return null;
    }

    // Returns true for values in [0, 1], throws otherwise
    private boolean isValidRatio(float ratio) throws IllegalArgumentException {
        // NaN fails both comparisons, so it throws like any out-of-range value.
        if (ratio >= 0.0F && ratio <= 1.0F) {
            return true;
        }
        throw new IllegalArgumentException(StringTable.invalidRatio());
    }

    /**
     * With a single layer the switch flag is ignored. validate uses this for the reserved cell
     * count and the two-row rule, and setMaxLines for its lower bound.
     */
    private boolean isLayerSwitching() {
        if (!hasMultipleLayers()) {
            return false;
        }
        return isLayerSwitchEnabled();
    }

    /**
     * Unpacks each int into two chars, its high 16 bits and then its low 16 bits, decodes them
     * four at a time with StringCipher.decode, and returns the first length chars. data.length
     * must be even, or reading data[next] runs past the end. Example: 8 ints give 16 chars.
     */
    private static String decrypt(int[] data, int length) {
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        // Works on a clone, so whatever decode does to the key array, the static key is the same
        // for the next call.
        int[] key = stringKey.clone();
        for (int i = 0; i < data.length; i += 2) {
            // The arithmetic shift keeps sign bits, but the char cast keeps only the low 16 bits,
            // so this yields exactly the upper half of the int.
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            StringCipher.decode(block, key, false);
            // Each int yields two chars, so a pair starting at index i fills four chars from i *
            // 2; for i = 2 that is chars 4 to 7.
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        // length may not exceed twice data.length, or the String constructor throws
        // StringIndexOutOfBoundsException.
        return new String(out, 0, length);
    }
}
