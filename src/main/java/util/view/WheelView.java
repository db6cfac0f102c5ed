/*
 * Draws a block of up to three wrapped text lines above a framed box, fills the box with a caption
 * made of one token repeated a counter number of times, and reports taps on the box to a Codec
 * listener. The constructor builds the paints from the TextStyle settings. computeScrollOffset(h)
 * must then run with the available size, because it wraps the text into items and sets the padding
 * and heights that drawing reads. onDraw paints only after requestRedraw and until cancelRedraw;
 * adjustScroll and resetScroll change the counter, and setHighlighted swaps the box tones. Many
 * Paint and Canvas calls go through reflective helpers whose names come from decodeName, and their
 * failures rethrow the underlying cause unchecked.
 */
package util.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import util.crypto.api.Codec;
import util.block.ChunkPermuter;
import util.collect.Alignment;
import util.collect.ObjectList;
import util.collect.StringTable;
import util.text.alphabet.TextStyle;

public class WheelView extends View {

	private static final String TAG;
	/**
	 * Decoded once in the static block; drawLabel appends it scrollDelta times to build the box
	 * caption.
	 */
	private static String repeatToken;
	/**
	 * Decoded in the static block; it replaces the tail of the third visible line when more than
	 * three lines were wrapped.
	 */
	private static String truncationSuffix;

	// encoded member names, read through decodeName
	public static final byte[] NAME_DATA;
	/**
	 * Only read in loadDensity, where it is masked with 0x380 to form a decodeName position: 232 &
	 * 0x380 gives 128.
	 */
	public static final int NAME_OFFSET;
	/**
	 * Used by decodeString, so it must be set before any decodeString call runs; until then it is
	 * 0.
	 */
	private static long decodeKey;

	/**
	 * Source of every tone, scale, alignment and text this view uses.
	 */
	private final TextStyle settings;
	/**
	 * Only used to measure text into the shared textBounds scratch rectangle.
	 */
	private Paint measurePaint;
	private TextPaint textPaint;
	/**
	 * Filled from textPaint in initPaints; drawLabel uses its ascent to centre the caption
	 * vertically.
	 */
	private Paint.FontMetrics textMetrics;
	private Paint.FontMetrics fontMetrics;
	/**
	 * Draws the wrapped lines, aligned according to settings.getAlignment().
	 */
	private Paint paint;
	/**
	 * Wrapped lines built by wrapText; drawItems shows at most three of them.
	 */
	private ObjectList<String> items;

	/**
	 * A value of 0 selects settings.getFontPath() and 1 selects getSecondaryText(); any other
	 * value yields no text. It is also the key passed to listener.setOption on a tap.
	 */
	private int textType;
	private float textSize;
	private float density;
	private boolean highlighted;
	private Alignment alignment;

	/**
	 * Gate for onDraw: it is set by requestRedraw and cleared by cancelRedraw.
	 */
	private boolean redrawPending;
	/**
	 * Set by drawItems when more than three lines exist, and cleared by wrapText.
	 */
	private boolean truncated;

	/**
	 * Rectangle of the caption box, recorded on each drawLabel and hit-tested in onTouchEvent;
	 * before the first draw it is empty, so no tap matches.
	 */
	private Rect bounds;
	private Rect textBounds;
	private Paint strokePaint;
	private Paint fillPaint;

	//derived constants
	private int padding;
	/**
	 * Measured height of the whole selected text, reused as the height of each line.
	 */
	private int itemHeight;
	/**
	 * Height of the caption box, 60 density units.
	 */
	private int lineHeight;
	/**
	 * The size passed to computeScrollOffset; it serves as the horizontal extent for wrapping,
	 * alignment and box width.
	 */
	private int viewHeight;
	/**
	 * Baseline cursor advanced by drawItems and then read by drawLabel, so drawItems must run
	 * first.
	 */
	private int drawY;

	//state variables
	private int scrollDelta;
	/**
	 * Total height computed by computeScrollOffset.
	 */
	private int scrollPos;
	private Codec listener;
	private Context context;
	private final int index;

	static {
		NAME_DATA = createNameData();
		NAME_OFFSET = 232;
		// initKey must run before the decodeString calls below, because decodeString reads
		// decodeKey.
		initKey();
		TAG = WheelView.class.getSimpleName();
		// Interning makes every use share one string instance.
		repeatToken = decodeString("\u0e98\u73c9\u0eb2\u8d68\u86b7").intern();
		truncationSuffix = decodeString("\ud5c2\u770d\ud5ec\u50b0\u9e8c\ud184\ufb79").intern();
	}

	/**
	 * Rejects a null listener or null settings with a NullPointerException before any field is
	 * assigned; the paints are then built in initPaints.
	 */
	public WheelView(Context context, Codec listener, int type, TextStyle settings, int index) {
		super(context);
		if(listener == null || settings == null)
			throw new NullPointerException(StringTable.getNullArgumentMessage());
		this.context = context;
		this.listener = listener;
		this.textType = type;
		this.settings = settings;
		this.index = index;

		initPaints();
	}

	/**
	 * loadDensity must run before strokeWidth and textSize are derived, because both multiply
	 * settings values by density, which is 0 until it is loaded.
	 */
	private void initPaints() {
		// A View that is marked as not drawing skips onDraw; this call makes sure onDraw is
		// called.
		setWillNotDraw(false);
		// When enabled, touches are dropped while another window covers the view.
		setFilterTouchesWhenObscured(settings.isTouchFilterEnabled());

		items = new ObjectList<String>();
		textBounds = new Rect();
		// The paint is created reflectively from a decoded class name and cast to Paint; a failed
		// lookup or construction rethrows its cause.
		measurePaint = (Paint) construct(loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])));
		bounds = new Rect();
		fontMetrics = new Paint.FontMetrics();
		textMetrics = new Paint.FontMetrics();

		loadDensity();

		// Example: an item scale of 12 at density 2.0 gives 24 pixels.
		final float strokeWidth = settings.getItemScale() * density;
		textSize = settings.getLabelScale() * density;

		// Passes strokeWidth to a single-float method on measurePaint found by decoded name; paint
		// later receives the same call.
		call(measurePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[14], (short) -NAME_DATA[151]), new Class<?>[]{float.class}, strokeWidth);
		call(measurePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.CENTER);
		alignment = settings.getAlignment();

		paint = (Paint) construct(loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])));
		alignment = settings.getAlignment();

		// Must follow the creation of paint, because applyAlignment configures paint.
		applyAlignment();

		((Float) call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[155], NAME_DATA[136], (short) (NAME_DATA[136] | 0x84)),
				new Class<?>[]{Paint.FontMetrics.class}, fontMetrics)).floatValue();
		// Passes 1 to a single-int method found by decoded name; strokePaint and textPaint receive
		// the same call.
		call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], NAME_DATA[8]), new Class<?>[]{int.class}, 1);
		call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getItemTone());
		call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[14], (short) -NAME_DATA[151]), new Class<?>[]{float.class}, strokeWidth);

		// Outline paint for the box: stroke tone, density * 2 as a float argument,
		// Paint.Style.STROKE and centre alignment.
		strokePaint = (Paint) construct(loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])));
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getStrokeTone());
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[136], (short) 165), new Class<?>[]{float.class}, density * 2.0F);
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) 110), new Class<?>[]{Paint.Style.class}, Paint.Style.STROKE);
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.CENTER);
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], NAME_DATA[8]), new Class<?>[]{int.class}, 1);
		// strokePaint receives textSize here, after the calls above.
		call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[14], (short) -NAME_DATA[151]), new Class<?>[]{float.class}, textSize);

		// Caption paint; after these calls, textMetrics is handed to a call on textPaint that
		// fills it.
		textPaint = new TextPaint();
		call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getItemTone());
		call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[9], NAME_DATA[14], (short) -NAME_DATA[151]), new Class<?>[]{float.class}, textSize);
		call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[9], NAME_DATA[136], (short) 165), new Class<?>[]{float.class}, density * 2.0F);
		call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.CENTER);
		call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[9], NAME_DATA[16], NAME_DATA[8]), new Class<?>[]{int.class}, 1);
		((Float) call(textPaint, TextPaint.class,
				decodeName(NAME_DATA[155], NAME_DATA[136], (short) (NAME_DATA[136] | 0x84)),
				new Class<?>[]{Paint.FontMetrics.class}, textMetrics)).floatValue();

		// Box background paint, given Paint.Style.FILL and the fill tone; setHighlighted changes
		// the tone later.
		fillPaint = (Paint) construct(loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])));
		call(fillPaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) 110), new Class<?>[]{Paint.Style.class}, Paint.Style.FILL);
		call(fillPaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getFillTone());
	}

	/**
	 * Maps alignment to the matching Paint.Align on paint; a null alignment throws
	 * NullPointerException from the switch.
	 */
	private void applyAlignment() {
		switch(alignment) {
			case RIGHT:
				call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
						decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.RIGHT);
				break;
			case CENTER:
				call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
						decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.CENTER);
				break;
			case LEFT:
				call(paint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
						decodeName(NAME_DATA[9], NAME_DATA[55], (short) 56), new Class<?>[]{Paint.Align.class}, Paint.Align.LEFT);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns 0 for null or empty text and leaves textBounds untouched; otherwise measurePaint
	 * fills textBounds for the whole string and its width is returned. Because textBounds is
	 * shared, horizontalOffset later sees whatever was measured last.
	 */
	private int measureWidth(String text) {
		if(TextUtils.isEmpty(text))
			return 0;
		call(measurePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[155], (byte) (NAME_DATA[155] - 3), (short) 81),
				new Class<?>[]{String.class, int.class, int.class, Rect.class}, text, 0, text.length(), textBounds);
		return textBounds.width();
	}


	/**
	 * Same measurement as measureWidth, but returns the height; for multi-line text this is the
	 * height of the whole string.
	 */
	private int measureHeight(String text) {
		if(TextUtils.isEmpty(text))
			return 0;
		call(measurePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
				decodeName(NAME_DATA[155], (byte) (NAME_DATA[155] - 3), (short) 81),
				new Class<?>[]{String.class, int.class, int.class, Rect.class}, text, 0, text.length(), textBounds);
		return textBounds.height();
	}


	/**
	 * Lays out for size h and returns the height needed: up to three lines, plus the box, plus
	 * three paddings. Example at density 2 with itemHeight 20 and five wrapped lines: padding is
	 * 10, the text takes 3 * 30 = 90, the box takes 120, and the total is 90 + 120 + 30 = 240.
	 */
	public int computeScrollOffset(int h) {
		padding = Math.round(density * 5.0f);
		viewHeight = h;
		scrollPos = 0;

		String text = (textType == 0) ? settings.getFontPath() : "";
		text = (textType == 1) ? settings.getSecondaryText() : text;

		itemHeight = measureHeight(text);

		// When the text is empty or unmeasurable, wrapping is skipped and the text part adds 0.
		if(itemHeight > 0)
			updateOffset();

		lineHeight = Math.round(density * 60);
		scrollPos += lineHeight;
		scrollPos += 3*padding;

		return scrollPos;
	}

	/**
	 * Wraps the text, then reserves itemHeight + padding for each line, capped at three; two lines
	 * with itemHeight 20 and padding 10 give 60.
	 */
	private void updateOffset() {
		wrapText();
		int c = items.size();
		scrollPos = (c < 3) ? c * (itemHeight + padding) : (itemHeight + padding) * 3;
	}

	/**
	 * Splits the selected text into items. Each newline ends a line, and two newlines in a row
	 * yield an empty line. A line is also cut right after the character that pushes its measured
	 * width past viewHeight - 4 * padding, so that character stays on the longer line.
	 */
	private void wrapText() {
		items.clear();
		String text = (textType == 0) ? settings.getFontPath() : "";
		text = (textType == 1) ? settings.getSecondaryText() : text;

		if(TextUtils.isEmpty(text))
			return ;

		int len = text.length();
		String current = "";
		for(int i = 0; i < len; i ++) {
			if(text.charAt(i) != '\n') {
				current += text.charAt(i);
				// Example: viewHeight 300 with padding 10 gives a limit of 260 pixels.
				if(measureWidth(current) > (-(4 * padding) + viewHeight)) {
					items.add(current);
					current = "";
				}
			} else {
				items.add(current);
				current = "";
			}
		}
		if(current.length() > 0) {
			items.add(current);
		}

		// Clears the flag so drawItems decides truncation again for the new items.
		truncated = false;
	}

	/**
	 * Obtains Resources from context through a no-argument reflective call, then reads the display
	 * density that scales every pixel size in this view.
	 */
	private void loadDensity() {
		Resources resources = (Resources) call(context,
				loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0xc5))),
				decodeName(NAME_DATA[155], NAME_DATA[55], (short) (NAME_OFFSET & 0x380)), new Class<?>[0]);
		density = resources.getDisplayMetrics().density;
	}

	/**
	 * Setting the flag before invalidate makes the frame that follows paint the content.
	 */
	public void requestRedraw() {
		redrawPending = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(redrawPending) {
			// drawItems advances drawY, which drawLabel then uses, and drawLabel records the
			// bounds that onTouchEvent tests.
			drawItems(canvas);
			drawLabel(canvas);
		}
	}

	/**
	 * Draws up to three lines, starting at baseline itemHeight and stepping by itemHeight +
	 * padding, and adds only padding after the last line. Example with itemHeight 20, padding 10
	 * and three lines: the baselines are 20, 50 and 80, and drawY ends at 90.
	 */
	private void drawItems(Canvas canvas) {

		// drawY is reset before the empty check, so drawLabel gets a position even when there are
		// no lines.
		drawY = itemHeight;

		if(items == null || items.size() <= 0)
			return ;

		int count = items.size();
		if(count > 3) {
			truncated = true;
			count = 3;
		}

		for(int i = 0; i < count; i ++) {
			if(truncated && i == 2) {
				String text = items.get(i);
				if(text != null && text.length() > 0) {
					// the last visible line ends with the suffix when lines were cut off
					String shortened;
					// A line shorter than the suffix keeps all its text and gains the suffix.
					// Otherwise its last characters are replaced, so with a 3-character suffix
					// "abcdefgh" becomes "abcde" followed by the suffix.
					if(text.length() < truncationSuffix.length())
						shortened = text.substring(0, text.length()) + truncationSuffix;
					else
						shortened = text.substring(0, text.length() - truncationSuffix.length()) + truncationSuffix;
					float x = horizontalOffset(shortened);
					float y = drawY;
					// Invokes a Canvas method found by decoded name, taking String, float, float
					// and the decoded paint class, with the shortened text and paint.
					call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
							decodeName((byte) (NAME_DATA[106] - 1), NAME_DATA[16], NAME_DATA[105]),
							new Class<?>[]{String.class, float.class, float.class,
									loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33]))},
							shortened, x, y, paint);
				}
			} else {
				String text = items.get(i);
				float x = horizontalOffset(items.get(i));
				float y = drawY;
				call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
						decodeName((byte) (NAME_DATA[106] - 1), NAME_DATA[16], NAME_DATA[105]),
						new Class<?>[]{String.class, float.class, float.class,
								loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33]))},
						text, x, y, paint);
			}
			// Only padding is added after the last drawn line, because drawLabel adds its own gap
			// below.
			if(i == count - 1) {
				drawY += padding;
			} else {
				drawY += itemHeight + padding;
			}
		}
	}

	/**
	 * Chooses x from alignment, using viewHeight as the width: RIGHT gives viewHeight and CENTER
	 * gives half of it, so 300 yields 150. LEFT takes textBounds.left from the latest measurement.
	 * Any x below that left edge becomes left + padding.
	 */
	private int horizontalOffset(String text) {
		int x = 0;
		switch(alignment) {
			case RIGHT:
				x = viewHeight;
				break;
			case CENTER:
				x = viewHeight / 2;
				break;
			case LEFT:
				x = textBounds.left;
				break;
			default:
				break;
		}
		x = (x < textBounds.left)? textBounds.left + padding : x;
		return x;
	}

	/**
	 * Draws the box beneath the lines: first the filled rectangle, then the caption, then the
	 * outline on top. Example: drawY 90 and padding 10 give a top of 110, and with lineHeight 120
	 * the box spans 110 to 230.
	 */
	private void drawLabel(Canvas canvas) {
		int sy = drawY + padding * 2;
		// Equals Math.round(density), so density 2 insets the box 2 pixels on each side.
		int inset = Math.round(density * 2.0F / 2.0F);
		float x1 = inset;
		float y1 = sy;
		float x2 = viewHeight - inset;
		float y2 = sy + lineHeight;

		call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
				decodeName((byte) (NAME_DATA[106] - 1), NAME_DATA[16], NAME_DATA[90]),
				new Class<?>[]{float.class, float.class, float.class, float.class,
						loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33]))},
				x1, y1, x2, y2, fillPaint);

		// Records the full-width box area that onTouchEvent hit-tests.
		bounds.set(0, sy, viewHeight, sy + lineHeight);

		StringBuilder sb = new StringBuilder();
		// With scrollDelta 0 the caption is empty.
		for(int i = 0; i < scrollDelta; i ++)
			sb.append(repeatToken);

		if(Build.VERSION.SDK_INT != 9 && Build.VERSION.SDK_INT != 10) {
			String text = sb.toString();
			float x = viewHeight / 2;
			// Ascent is negative, so subtracting half of it moves the baseline down: a centerY of
			// 170 with ascent -20 gives 180.
			float y = bounds.centerY() - (textMetrics.ascent / 2.0f);
			call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
					decodeName((byte) (NAME_DATA[106] - 1), NAME_DATA[16], NAME_DATA[105]),
					new Class<?>[]{String.class, float.class, float.class,
							loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33]))},
					text, x, y, textPaint);
		} else {
			// API 9 and 10 render the label through a layout instead
			StaticLayout text = new StaticLayout(sb.toString(), textPaint, bounds.width(), Layout.Alignment.ALIGN_NORMAL, bounds.height(), bounds.height(), false);

			((Integer) call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
					decodeName(NAME_DATA[9], NAME_DATA[4], (short) 152), new Class<?>[0])).intValue();
			// A no-argument Canvas call returning int comes before this; then a two-float call
			// with x and y and the layout draw follow, and another no-argument call ends the
			// sequence.
			float x = viewHeight / 2;
			// Subtracts half of a float returned by a no-argument call on textPaint from the exact
			// box centre.
			float y = bounds.exactCenterY() - ((Float) call(textPaint, TextPaint.class,
					decodeName(NAME_DATA[155], NAME_DATA[14], (short) (NAME_DATA[14] | 0xa3)), new Class<?>[0])) / 2.0f;
			call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
					decodeName(NAME_DATA[8], NAME_DATA[117], (short) 149), new Class<?>[]{float.class, float.class}, x, y);
			text.draw(canvas);
			call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
					decodeName(NAME_DATA[0], (byte) (NAME_DATA[106] - 1), (short) 69), new Class<?>[0]);
		}

		// Draws the same rectangle as the fill, using strokePaint, so the outline sits over the
		// caption.
		call(canvas, loadClass(decodeName(NAME_DATA[4], NAME_DATA[8], (short) (NAME_DATA[8] | 0x67))),
				decodeName((byte) (NAME_DATA[106] - 1), NAME_DATA[16], NAME_DATA[90]),
				new Class<?>[]{float.class, float.class, float.class, float.class,
						loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33]))},
				x1, y1, x2, y2, strokePaint);
	}

	/**
	 * Takes effect on the next onDraw; it does not invalidate the view.
	 */
	public void cancelRedraw() {
		redrawPending = false;
	}

	/**
	 * Consumes only an ACTION_DOWN inside the box, which calls listener.setOption(textType, true);
	 * every other event returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN && bounds.contains((int)(event.getX()), (int)(event.getY()))) {
			listener.setOption(textType, true);
			invalidate();
			return true;
		}
		return false;
	}

	/**
	 * True selects the highlight stroke tone with the normal fill tone; false restores the stroke
	 * tone and uses the inactive fill tone. Either way the view redraws.
	 */
	public void setHighlighted(boolean b) {
		highlighted = b;

		if(b) {
			call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
					decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getHighlightStrokeTone());
			call(fillPaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
					decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getFillTone());
		}
		else {
			call(strokePaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
					decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getStrokeTone());
			call(fillPaint, loadClass(decodeName(NAME_DATA[4], NAME_DATA[9], NAME_DATA[33])),
					decodeName(NAME_DATA[9], NAME_DATA[16], (short) (NAME_DATA[115] - 1)), new Class<?>[]{int.class}, settings.getInactiveFillTone());
		}

		invalidate();
	}

	/**
	 * Reports the highlight flag, so View's own selected state does not affect this result.
	 */
	@Override
	public boolean isSelected() {
		return highlighted;
	}


	public int getScrollDelta() {
		return scrollDelta;
	}

	/**
	 * A speed of -20 decrements but never below 0, -10 does nothing, and any other value
	 * increments; starting at 0, -20 leaves 0.
	 */
	public void adjustScroll(int speed) {
		switch(speed) {
			case -20:
				if(scrollDelta > 0) { scrollDelta --; } break;
			case -10: break;
			default: scrollDelta ++; break;
		}
		invalidate();
	}

	/**
	 * Drops the paints, rectangles and metrics and clears items; drawing, measuring and
	 * onTouchEvent all read these fields, so they must not run afterwards.
	 */
	public void reset() {
		fontMetrics = null;
		textMetrics = null;
		paint = null;
		strokePaint = null;
		bounds = null;
		textBounds = null;
		measurePaint = null;
		fillPaint = null;
		if(items != null && items.size() > 0) {
			items.clear();
		}
	}

	public void resetScroll() {
		scrollDelta = 0;
		invalidate();
	}

	/**
	 * Permutes the chars with decodeKey through ChunkPermuter, then XORs each char from index 4
	 * onward with one of the first four chars and with (i - 4) * decodeKey, keeping the low 16
	 * bits. The first four chars act only as key material and are dropped from the result.
	 */
	private static String decodeString(String s) {
		char[] chars = (s != null) ? s.toCharArray() : null;
		chars = ChunkPermuter.permute(decodeKey, chars);
		for(int i = 4; i < chars.length; i ++) {
			chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * decodeKey);
		}
		return new String(chars, 4, chars.length - 4);
	}

	static void initKey() {
		decodeKey = -1528750360560785517L;
	}

	// rebuilds a member name from NAME_DATA
	private static String decodeName(short first, short count, int position) {
		byte[] data = NAME_DATA;
		int length = 23 - count;
		int value = 116 - first;
		int offset = 200 - position;
		byte[] out = new byte[length];
		int pos = -1;
		int last = length - 1;
		if(data == null) {
			value = offset + last - 6;
			pos = -1;
		}
		while(true) {
			pos ++;
			offset ++;
			out[pos] = (byte) value;
			if(pos == last)
				return new String(out, 0);
			value = value + data[offset] - 6;
		}
	}

	/**
	 * decodeName reads this table as successive differences, and other calls also index it
	 * directly for decodeName arguments, so editing any entry can change several names.
	 */
	private static byte[] createNameData() {
		return new byte[]{2, -9, 84, 123, 19, -4, 20, 3, 0, 1, -48, 59, 18, 5, 12, -9, 15, 12, -64, 27, 50, 5, 12, -9, 25,
				2, 4, 21, -26, 23, 25, 2, -27, 28, 23, -15, -8, 21, -27, 39, 4, 3, 2, 0, -8, 24, 1, 22, -6, -12, 27,
				-11, 4, -11, 19, 11, -1, -5, 25, -9, 4, 21, -40, 47, 5, 12, -33, 30, 21, 4, -3, 0, 22, 4, 21, -28, 25,
				20, 2, 12, 3, -9, 8, 20, -1, 24, -5, -31, 50, -5, 7, -8, 21, -27, 39, 11, -7, -1, 19, -4, 20, 3, 0, 1,
				-48, 63, 17, -11, 21, -2, 7, 0, 22, -63, 27, 36, 19, 14, -15, 24, 4, 21, -26, 23, 25, 2, -44, 51, 12,
				-1, -4, 21, -7, 20, 7, 1, 9, -7, 20, -11, 28, -29, 23, 25, 2, -8, 21, -26, 23, 25, 2, -45, 49, 3, 4, 13,
				-8, 21, -26, 23, 25, 2, -27, 28, 23, -15, -8, 21, -43, 50, 3, 9, 9, 19, -4, 20, 3, 0, 1, -48, 63, 17,
				-11, 21, -2, 7, 0, 22, -63, 40, 23, 14, 11, 12, 20, -11, 28, -31, 25, 4, 23, -8, 21, -40, 44, -5, 12,
				18};
	}

	// reflective helpers: a failure is rethrown as its underlying cause
	private static Class<?> loadClass(String name) {
		try {
			// Class.forName also initializes the class; any failure, including
			// ClassNotFoundException, goes through unwrap.
			return Class.forName(name);
		} catch (Throwable thrown) {
			throw unwrap(thrown);
		}
	}

	/**
	 * Uses the no-argument declared constructor; an exception thrown by that constructor arrives
	 * wrapped and is rethrown as its cause.
	 */
	private static Object construct(Class<?> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Throwable thrown) {
			throw unwrap(thrown);
		}
	}

	private static Object call(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
		try {
			// getMethod finds only public methods, including inherited ones. The result is the
			// boxed return value, or null for a void method, and an exception thrown inside the
			// method is rethrown as its cause.
			return owner.getMethod(name, types).invoke(target, args);
		} catch (Throwable thrown) {
			throw unwrap(thrown);
		}
	}

	/**
	 * Never returns normally; the RuntimeException return type lets callers write throw. It uses
	 * the cause when one exists and otherwise the throwable itself.
	 */
	private static RuntimeException unwrap(Throwable thrown) {
		Throwable cause = thrown.getCause();
		throw WheelView.<RuntimeException>rethrow(cause != null ? cause : thrown);
	}

	/**
	 * The cast to T is erased at runtime, so checked exceptions pass through without being
	 * declared or wrapped.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
