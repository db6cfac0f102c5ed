/*
 * Builds and manages a card made of an optional header image, a scrollable area that holds two
 * WheelView panels over a background image, and an OverlayView, all sized from the width and
 * height passed to layoutCard. The constructor only prepares the paint, the density and the style
 * flags, and layoutCard creates the child views, so resize, reset, recycle and the selection
 * methods need layoutCard to have run first. Selecting panel 0 or 1 through setOption, write,
 * flush or scrollToPage highlights that panel, scrolls the area and passes the panel index and its
 * scroll delta on to the overlay, and can also notify the Drawer listener. Several framework calls
 * go through reflection, with names built by decryptString from the static byte table, and checked
 * exceptions pass through rethrow unchanged.
 */
package util.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

import util.crypto.api.Codec;
import util.graphics.canvas.Drawer;
import util.collect.StringTable;
import util.text.alphabet.TextStyle;

public class CardView extends LinearLayout
        implements Codec
{
    /**
     * Throws the given Throwable without declaring it: the unchecked cast to the inferred type
     * parameter lets a checked exception escape as if it were unchecked. It never returns
     * normally, and its RuntimeException return type lets callers write "throw rethrow(e)" so the
     * compiler treats that path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable T) throws T { throw (T)T; }
    
    private static final String TAG;
    
    /**
     * Read as a seed by onDraw when it builds a reflected class name; initStringTable sets it to
     * 22 before any lookup can run.
     */
    public static int stringSeed;
    
    /**
     * Byte table that decryptString reads from; it must be filled before the first reflective
     * lookup, which the static initializer ensures.
     */
    public static byte[] stringTable = null;
    
    private WheelView topPanel;
    
    private WheelView bottomPanel;
    
    private LinearLayout headerLayout;
    
    private FrameLayout frameLayout;
    
    private ScrollView scrollView;
    
    private ImageView imageView;
    
    private OverlayView mainView;
    
    private ImageView backgroundImage;
    
    /**
     * Header bitmap made by scaleBitmap and shown in imageView; recycle frees it.
     */
    private Bitmap scaledBitmap;
    
    private Bitmap placeholderBitmap;
    
    private boolean useCardStyle;
    
    /**
     * Set by applyLayoutParams when the panels do not fit in the space left by the overlay; it
     * makes setOption scroll the panel area to the top or bottom.
     */
    private boolean needsScroll;
    
    /**
     * Lets onDraw draw the bounds rectangle; reset2 sets it and updateDimensions clears it.
     */
    private boolean drawBounds;
    
    /**
     * Set from config.isVisible() in layoutCard; resize uses it to choose the header handling and
     * the overlay height.
     */
    private boolean showImage;
    
    private boolean hasHeaderImage;
    
    private Paint paint;
    
    /**
     * Display density rounded up to a whole number, so 1.5 becomes 2.0; it scales the 15- and
     * 5-unit panel spacings.
     */
    private float density;
    
    /**
     * Held weakly, so layoutCard and setOption return without doing anything once the listener or
     * activity has been collected.
     */
    private final WeakReference<Drawer> listenerRef;
    
    private final WeakReference<Activity> activityRef;
    
    private final TextStyle config;
    
    private Rect bounds;
    
    /**
     * Divisor of the available height: the overlay gets viewHeight / ratio and the panel area gets
     * the rest.
     */
    private float ratio;
    
    private final int position;
    
    private int width;
    
    /**
     * Full height passed to layoutCard or resize before the header is taken off; reset2 and reset
     * use it.
     */
    private int previousHeight;
    
    /**
     * Height left after the header height is subtracted.
     */
    private int viewHeight;
    
    private int headerHeight;
    
    /**
     * Layer shown by the overlay; reset moves it through config.getLayers() and wraps it back to
     * 0.
     */
    private int pageIndex;
    
    /**
     * Last selected panel index and its scroll delta, kept so reset can give them back to the
     * overlay after a resize.
     */
    private int currentIndex;
    
    private int currentOffset;
    
    static {
        // The table must be filled before anything calls decryptString, so initStringTable runs
        // before any instance can be built.
        CardView.stringSeed = 0;
        initStringTable();
        TAG = CardView.class.getSimpleName();
    }
    
    /**
     * Rejects a null listener or config before anything is stored. Only the paint and the style
     * values are set up here; the child views wait for layoutCard.
     */
    public CardView(final Activity activity, final Drawer listener, final TextStyle config, final int position) {
        super(activity);
        this.pageIndex = 0;
        if (listener == null || config == null) {
            throw new NullPointerException(StringTable.getText59());
        }
        this.activityRef = new WeakReference<Activity>(activity);
        this.listenerRef = new WeakReference<Drawer>(listener);
        this.config = config;
        this.position = position;
        this.init();
    }
    
    /**
     * Selects a panel without notifying the listener, since the flag passed to setOption is false.
     */
    public void scrollToPage(final int h) {
        this.setOption(h, false);
    }
    
    /**
     * Each reflective block catches any Throwable, rethrows its cause when it has one (an
     * exception thrown inside an invoked method arrives wrapped), and otherwise rethrows the
     * Throwable itself. The outer catch passes everything on through rethrow.
     */
    private void init() {
        try {
            final Context context = this.getContext();
            Resources resources;
            // Members are looked up by reflection through the encoded string table.
            try {
                final byte b1 = (byte) -CardView.stringTable[12];
                final byte b2 = (byte) CardView.stringTable[8];
                // The result of a no-argument method looked up by a built name and invoked on the
                // context is cast to Resources.
                resources = (Resources) Class.forName(decryptString(b1, b2, (byte) (b2 | 0x5a)))
                        .getMethod(decryptString((byte) -CardView.stringTable[14], (byte) CardView.stringTable[60], (byte) 61), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Example: a density of 2.625 gives ceil 3, so density is 3.0.
            this.density = (int)Math.ceil(resources.getDisplayMetrics().density);
            Paint paint;
            try {
                // A Paint is made by the no-argument constructor of a class loaded by a built
                // name.
                paint = (Paint) Class.forName(decryptString((byte) -CardView.stringTable[12], (byte) CardView.stringTable[44], (byte) CardView.stringTable[28]))
                        .getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.paint = paint;
            final int color = this.config.getShadowColor();
            try {
                final Object[] args = {color};
                // A one-int method found by a built name on that same class is invoked on the new
                // paint with the shadow color from config.
                Class.forName(decryptString((byte) -CardView.stringTable[12], (byte) CardView.stringTable[44], (byte) CardView.stringTable[28]))
                        .getMethod(decryptString((byte) CardView.stringTable[8], (byte) CardView.stringTable[92], (byte) 68), int.class)
                        .invoke(paint, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.ratio = this.config.getRatio();
            this.useCardStyle = this.config.isOutlineEnabled();
            // A LinearLayout skips its own drawing by default, so without this onDraw would never
            // draw the bounds rectangle.
            this.setWillNotDraw(false);
            // Lets config decide whether touches are dropped while another window covers this
            // view.
            this.setFilterTouchesWhenObscured(this.config.isTouchFilterEnabled());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    private Bitmap loadImage() {
        try {
            // A resource id of -1 means there is no background resource, and the bitmap from
            // copyShadowBitmap is used instead; null means no background at all.
            if (this.config.getImageResourceId() == -1) {
                if (this.config.copyShadowBitmap() != null) {
                    return this.config.copyShadowBitmap();
                }
                return null;
            }
            final Context context = this.getContext();
            Resources resources;
            try {
                final byte b1 = (byte) -CardView.stringTable[12];
                final byte b2 = (byte) CardView.stringTable[8];
                resources = (Resources) Class.forName(decryptString(b1, b2, (byte) (b2 | 0x5a)))
                        .getMethod(decryptString((byte) -CardView.stringTable[14], (byte) CardView.stringTable[60], (byte) 61), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // decodeResource may still return null when the resource cannot be decoded, and
            // setupBackground then leaves the background empty.
            final Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.config.getImageResourceId());
            return decodeResource;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    private Bitmap loadPlaceholderImage() {
        try {
            // The value of getTextSize() serves here as a drawable resource id for the header
            // image; -1 falls back to the bitmap from copyBitmap, and null means there is no
            // header image.
            if (this.config.getTextSize() != -1) {
                final Context context = this.getContext();
                Resources resources;
                try {
                    final byte b1 = (byte) -CardView.stringTable[12];
                    final byte b2 = (byte) CardView.stringTable[8];
                    resources = (Resources) Class.forName(decryptString(b1, b2, (byte) (b2 | 0x5a)))
                            .getMethod(decryptString((byte) -CardView.stringTable[14], (byte) CardView.stringTable[60], (byte) 61), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                return BitmapFactory.decodeResource(resources, this.config.getTextSize());
            }
            if (this.config.copyBitmap() != null) {
                final Bitmap bitmap = this.config.copyBitmap();
                return bitmap;
            }
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    public void layoutCard(final int width, final int viewHeight) {
        final Activity activity = this.activityRef.get();
        // Nothing is built when either weak reference is already cleared, so the panel fields stay
        // null.
        if (activity == null) {
            return;
        }
        final Drawer drawer = this.listenerRef.get();
        if (drawer == null) {
            return;
        }
        // Horizontal margin is a tenth of the width; the vertical gap between the card-style
        // panels is 15 density units, and the fallback margin is 5 units. Example: width 600 and
        // density 3.0 give 60, 45 and 15.
        final int n = (int)(width * 0.1);
        final int n2 = (int)(15.0f * this.density);
        final int n3 = (int)(this.density * 5.0f);
        this.width = width;
        this.viewHeight = viewHeight;
        final Context context = this.getContext();
        this.headerLayout = new LinearLayout(context);
        this.imageView = new ImageView(context);
        // The header exists only when the card is visible and a placeholder image can be loaded.
        if (this.config.isVisible()) {
            this.showImage = true;
            if (this.loadPlaceholderImage() != null) {
                this.hasHeaderImage = true;
            }
            if (this.hasHeaderImage) {
                // Landscape takes 17% of the height for the header and portrait takes 10%.
                // Example: 600×1000 is portrait, so the header is 100 high.
                if (this.width > this.viewHeight) {
                    this.headerHeight = (int)(this.viewHeight * 0.17);
                }
                else {
                    this.headerHeight = (int)(this.viewHeight * 0.1);
                }
                // Gravity 17 is center, 5 is right and 3 is left; the image below uses 21 and 19,
                // which add vertical centering to right and left.
                switch (this.config.getAlignment()) {
                    case CENTER: {
                        this.headerLayout.setGravity(17);
                        break;
                    }
                    case RIGHT: {
                        this.headerLayout.setGravity(5);
                        break;
                    }
                    default: {
                        this.headerLayout.setGravity(3);
                        break;
                    }
                }
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.headerHeight);
                layoutParams.gravity = 19;
                this.headerLayout.setLayoutParams(layoutParams);
                this.headerLayout.setBackgroundColor(this.config.getBackgroundColor());
                // The image is 10 pixels shorter than the header and wraps its width.
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, this.headerHeight - 10);
                this.scaledBitmap = this.scaleBitmap(this.loadPlaceholderImage(), this.width, this.headerHeight);
                this.imageView.setImageBitmap(this.scaledBitmap);
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                switch (this.config.getAlignment()) {
                    case CENTER: {
                        layoutParams2.gravity = 17;
                        break;
                    }
                    case RIGHT: {
                        layoutParams2.gravity = 21;
                        break;
                    }
                    default: {
                        layoutParams2.gravity = 19;
                        break;
                    }
                }
                layoutParams2.leftMargin = n;
                layoutParams2.rightMargin = n;
                this.imageView.setLayoutParams(layoutParams2);
                this.headerLayout.setLayoutParams(layoutParams);
                this.headerLayout.addView(this.imageView);
            }
        }
        else {
            this.showImage = false;
        }
        // Example: height 1000, header 100 and ratio 2.0 leave viewHeight 900, so the overlay gets
        // round 450 and the panel area n4 gets 450. With width 600 the panels are 480 wide.
        this.previousHeight = this.viewHeight;
        this.viewHeight -= this.headerHeight;
        final int round = Math.round(this.viewHeight / this.ratio);
        final int n4 = this.viewHeight - round;
        final int n5 = this.width - 2 * n;
        this.topPanel = new WheelView(context, this, 0, this.config, this.position);
        // Each panel reports the height it needs for the given width, and that height becomes its
        // layout height.
        final int computeScrollOffset = this.topPanel.computeScrollOffset(n5);
        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(n5, computeScrollOffset);
        // Any alignment other than the three listed leaves the default gravity.
        switch (this.config.getLayoutAlignment()) {
            case CENTER: {
                layoutParams3.gravity = 17;
                break;
            }
            case RIGHT: {
                layoutParams3.gravity = 21;
                break;
            }
            case LEFT: {
                layoutParams3.gravity = 19;
                break;
            }
            default: {
                break;
            }
        }
        this.bottomPanel = new WheelView(context, this, 1, this.config, this.position);
        final int computeScrollOffset2 = this.bottomPanel.computeScrollOffset(n5);
        final LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(n5, computeScrollOffset2);
        switch (this.config.getLayoutAlignment()) {
            case CENTER: {
                layoutParams4.gravity = 17;
                break;
            }
            case RIGHT: {
                layoutParams4.gravity = 21;
                break;
            }
            case LEFT: {
                layoutParams4.gravity = 19;
                break;
            }
            default: {
                break;
            }
        }
        // Sets the margins and visibility of both panels and may set needsScroll, which setOption
        // reads below.
        this.applyLayoutParams(layoutParams3, layoutParams4, computeScrollOffset, computeScrollOffset2, n, n2, n3);
        this.frameLayout = new FrameLayout(context);
        final LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, n4);
        this.frameLayout.setLayoutParams(layoutParams5);
        this.backgroundImage = new ImageView(context);
        final LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -1);
        this.backgroundImage.setLayoutParams(layoutParams6);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.topPanel, 0);
        linearLayout.addView(this.bottomPanel, 1);
        // Needs backgroundImage, which was created just above.
        this.setupBackground();
        this.scrollView = new ScrollView(context);
        final LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, n4);
        this.scrollView.setLayoutParams(layoutParams7);
        // The panels sit in a vertical LinearLayout inside the ScrollView, so together they can be
        // taller than the area and still scroll.
        this.scrollView.addView(linearLayout);
        this.frameLayout.addView(this.backgroundImage);
        this.frameLayout.addView(this.scrollView);
        this.mainView = new OverlayView(activity, this, drawer, this.config, this.position);
        this.mainView.setPageIndex(this.pageIndex);
        // The overlay is laid out with the width and its share of the height; its return value
        // decides whether reset2 runs at the end.
        final boolean prepareLayout = this.mainView.prepareLayout(this.width, round);
        // Child order: header (when present), the framed panel area, then the overlay. When the
        // card is not visible, only the overlay is added.
        if (this.config.isVisible()) {
            if (this.hasHeaderImage) {
                this.addView(this.headerLayout, 0);
                this.addView(this.frameLayout, 1);
                this.addView(this.mainView, 2);
            }
            else {
                this.addView(this.frameLayout, 0);
                this.addView(this.mainView, 1);
            }
        }
        else {
            this.addView(this.mainView, 0);
        }
        // Starts with the top panel selected, notifying the listener only if that panel was not
        // selected yet.
        this.setOption(0, true);
        if (prepareLayout) {
            this.reset2();
        }
    }
    
    /**
     * Fits the bitmap inside w×n and keeps its aspect ratio, unless the bitmap is already smaller
     * than the box in both dimensions, in which case it is returned unscaled.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int w, int n) {
        final float n2 = (float) bitmap.getWidth() / bitmap.getHeight();
        if (w > bitmap.getWidth()) {
            if (n > bitmap.getHeight()) {
                return bitmap;
            }
        }
        // Example: a 400×200 bitmap (aspect 2) into 600×100: the height at full width would be
        // 300, which is more than 100, so the width becomes 100×2 = 200 and the result is 200×100.
        final float n3 = w / n2;
        final float n4 = n;
        if (!(n3 <= n4)) {
            w = (int)(n4 * n2);
        }
        else {
            n = (int)n3;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, w, n, true);
        return bitmap;
    }
    
    /**
     * Recomputes the same split as layoutCard but reuses the existing views and their layout
     * params, so layoutCard must have run first.
     */
    public void resize(final int width, final int previousHeight) {
        // Clears bounds drawing and releases panel resources before the sizes change.
        this.updateDimensions();
        this.width = width;
        this.viewHeight = previousHeight;
        // Without a header the whole height stays available.
        this.headerHeight = 0;
        if (this.showImage) {
            if (this.hasHeaderImage) {
                if (this.width > this.viewHeight) {
                    this.headerHeight = (int)(this.viewHeight * 0.17);
                }
                else {
                    this.headerHeight = (int)(this.viewHeight * 0.1);
                }
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.headerHeight);
                layoutParams.gravity = 17;
                this.headerLayout.setLayoutParams(layoutParams);
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, this.headerHeight - 9 - 1);
                this.scaledBitmap = this.scaleBitmap(this.loadPlaceholderImage(), this.width, this.headerHeight);
                this.imageView.setImageBitmap(this.scaledBitmap);
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                layoutParams2.gravity = 17;
                // Both side margins are a tenth of the new width.
                layoutParams2.rightMargin = (layoutParams2.leftMargin = (int)(width * 0.1));
                this.imageView.setLayoutParams(layoutParams2);
            }
        }
        this.previousHeight = this.viewHeight;
        this.viewHeight -= this.headerHeight;
        // The overlay share and the panel-area share are recomputed exactly as in layoutCard.
        final int round = Math.round(this.viewHeight / this.ratio);
        final int n = this.viewHeight - round;
        final int n2 = (int)(this.width * 0.1);
        final int n3 = (int)(15.0f * this.density);
        final int n4 = (int)(this.density * 5.0f);
        final int n5 = this.width - 2 * n2;
        final int computeScrollOffset = this.topPanel.computeScrollOffset(n5);
        // These are the params objects stored on the panels earlier, edited in place and then set
        // again in applyLayoutParams.
        final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)this.topPanel.getLayoutParams();
        layoutParams3.width = n5;
        layoutParams3.height = computeScrollOffset;
        layoutParams3.gravity = 1;
        final int computeScrollOffset2 = this.bottomPanel.computeScrollOffset(n5);
        final LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)this.bottomPanel.getLayoutParams();
        layoutParams4.width = n5;
        layoutParams4.height = computeScrollOffset2;
        layoutParams4.gravity = 1;
        this.applyLayoutParams(layoutParams3, layoutParams4, computeScrollOffset, computeScrollOffset2, n2, n3, n4);
        // FrameLayout swaps in params of its own type for a child added with another kind, which
        // is why this cast holds for the ScrollView.
        final FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams)this.scrollView.getLayoutParams();
        layoutParams5.width = this.width;
        layoutParams5.height = n;
        this.scrollView.setLayoutParams(layoutParams5);
        final LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams)this.frameLayout.getLayoutParams();
        layoutParams6.width = this.width;
        layoutParams6.height = n;
        this.frameLayout.setLayoutParams(layoutParams6);
        final boolean prepareLayout;
        // A card that is not visible gives the overlay all the remaining height; otherwise it gets
        // only its ratio share.
        if (!this.showImage) {
            prepareLayout = this.mainView.prepareLayout(width, this.viewHeight);
        }
        else {
            prepareLayout = this.mainView.prepareLayout(width, round);
        }
        if (prepareLayout) {
            this.reset2();
        }
    }
    
    private void setupBackground() {
        final Bitmap image = this.loadImage();
        if (image != null) {
            // STRETCH scales the image to fill, TILE repeats it on both axes, and any other style
            // centers it unscaled.
            switch (this.config.getBackgroundStyle()) {
                case STRETCH: {
                    this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.backgroundImage.setImageBitmap(image);
                    break;
                }
                case TILE: {
                    final BitmapDrawable imageDrawable = new BitmapDrawable(this.getResources(), image);
                    // mutate gives this drawable its own state, so setting the tile mode does not
                    // affect other drawables made from the same source.
                    imageDrawable.mutate();
                    imageDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.backgroundImage.setImageDrawable(imageDrawable);
                    break;
                }
                default: {
                    this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER);
                    this.backgroundImage.setImageBitmap(image);
                    break;
                }
            }
        }
    }
    
    /**
     * The parameters are the top and bottom panel heights, the horizontal margin, the gap between
     * panels and the fallback margin, in that order.
     */
    private void applyLayoutParams(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final int n, final int n2, final int n3, final int n4, final int n5) {
        // Height of the panel area: what remains after the overlay's viewHeight / ratio share.
        final int n6 = this.viewHeight - Math.round(this.viewHeight / this.ratio);
        if (!this.useCardStyle) {
            int n7;
            // Example without card style: area 450 and top panel 200 give equal top and bottom
            // margins of 125, which center the panel. When the panel is as tall as the area or
            // taller, a fixed margin is used and scrolling is turned on.
            if (n6 <= n) {
                n7 = n5 * 2;
                this.needsScroll = true;
            }
            else {
                n7 = (n6 - n) / 2;
            }
            layoutParams.setMargins(n3, n7, n3, n7);
        }
        else {
            // In card style both panels plus the gap between them must fit. Example: heights 200
            // and 150 with gap 45 need 440; an area of 450 leaves margins of 5 above and below,
            // and the gap is split between the two panels' inner margins.
            final int n8 = n + n2 + n4 * 2;
            int n7;
            if (n6 <= n8) {
                n7 = n5 * 2;
                this.needsScroll = true;
            }
            else {
                n7 = (n6 - n8) / 2;
            }
            layoutParams.setMargins(n3, n7, n3, n4);
            layoutParams2.setMargins(n3, n4, n3, n7);
        }
        this.topPanel.setLayoutParams(layoutParams);
        this.bottomPanel.setLayoutParams(layoutParams2);
        // Card style shows the bottom panel; otherwise it is gone (8) and takes no space.
        if (this.useCardStyle) {
            this.bottomPanel.setVisibility(0);
        }
        else {
            this.bottomPanel.setVisibility(8);
        }
    }
    
    /**
     * Turns on drawing of a rectangle over the full width and full height (header included),
     * reapplies the selection and asks every part to redraw.
     */
    public void reset2() {
        this.drawBounds = true;
        this.bounds = new Rect(0, 0, this.width, this.previousHeight);
        // When the bottom panel is already selected, setOption does not notify the listener again;
        // it only reapplies the highlight, the scroll and the overlay values.
        if (this.bottomPanel.isSelected()) {
            this.setOption(1, true);
        }
        this.topPanel.requestRedraw();
        this.bottomPanel.requestRedraw();
        this.mainView.verify();
        this.invalidate();
    }
    
    /**
     * When drawBounds is set, a method on the canvas class that takes a Rect and the paint's class
     * is invoked with the stored bounds and paint; reflective failures are unwrapped and rethrown
     * the same way as in init.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (this.drawBounds) {
                final Rect rect = this.bounds;
                final Paint paint = this.paint;
                try {
                    final Object[] args = new Object[2];
                    args[1] = paint;
                    args[0] = rect;
                    final Class<?> targetClass = Class.forName(decryptString((byte) -CardView.stringTable[12], (byte) CardView.stringTable[8], (byte) CardView.stringSeed));
                    final byte b1 = (byte) CardView.stringTable[92];
                    targetClass.getMethod(decryptString(b1, (byte) b1, (byte) CardView.stringTable[8]), Rect.class,
                            Class.forName(decryptString((byte) -CardView.stringTable[12], (byte) CardView.stringTable[44], (byte) CardView.stringTable[28])))
                            .invoke(canvas, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    /**
     * Stops bounds drawing and releases resources only for panels that have been laid out with a
     * nonzero size, then has the overlay report its values.
     */
    public void updateDimensions() {
        this.drawBounds = false;
        if (this.topPanel.getWidth() > 0) {
            if (this.topPanel.getHeight() > 0) {
                this.topPanel.releaseResources();
            }
        }
        if (this.bottomPanel.getWidth() > 0) {
            if (this.bottomPanel.getHeight() > 0) {
                this.bottomPanel.releaseResources();
            }
        }
        this.mainView.reportValues();
    }
    
    @Override
    public void setOption(final int n, final boolean b) {
        final Drawer drawer = this.listenerRef.get();
        if (drawer == null) {
            return;
        }
        // The listener is told only when asked to and the panel is not selected yet.
        if (b) {
            if (n == 0) {
                if (!this.topPanel.isSelected()) {
                    drawer.moveTo(n, this.position);
                }
            }
            else if (n == 1) {
                if (!this.bottomPanel.isSelected()) {
                    drawer.moveTo(n, this.position);
                }
            }
        }
        int n2 = 0;
        if (n == 0) {
            this.topPanel.setHighlighted(true);
            this.bottomPanel.setHighlighted(false);
            if (this.needsScroll) {
                this.scrollView.getFocusedChild();
                // 33 scrolls to the top at once.
                this.scrollView.fullScroll(33);
            }
            n2 = this.topPanel.getScrollDelta();
        }
        else if (n == 1) {
            this.topPanel.setHighlighted(false);
            this.bottomPanel.setHighlighted(true);
            if (this.needsScroll) {
                // Scrolling to the bottom (130) is posted so that it runs after pending layout
                // work, when the bottom panel's position is known.
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        CardView.this.scrollView.fullScroll(130);
                    }
                });
            }
            n2 = this.bottomPanel.getScrollDelta();
        }
        // The index and offset are stored for reset and sent to the overlay.
        this.currentIndex = n;
        this.currentOffset = n2;
        this.mainView.setValues(n, n2);
        this.invalidate();
    }
    
    @Override
    public void write(final int n, int delta) {
        if (n == 0) {
            this.topPanel.adjustScroll(delta);
            delta = this.topPanel.getScrollDelta();
        }
        else if (n != 1) {
            delta = 0;
        }
        else {
            this.bottomPanel.adjustScroll(delta);
            delta = this.bottomPanel.getScrollDelta();
        }
        this.currentIndex = n;
        this.currentOffset = delta;
        this.mainView.setValues(n, delta);
    }
    
    @Override
    public void flush() {
        this.setOption(1, true);
    }
    
    @Override
    public int getOption(final int n) {
        int n2;
        if (n == 0) {
            n2 = this.topPanel.getScrollDelta();
        }
        else if (n == 1) {
            n2 = this.bottomPanel.getScrollDelta();
        }
        else {
            n2 = 0;
        }
        return n2;
    }
    
    /**
     * Sets a flag on the overlay, then sends it a down event (action 0) and an up event (action 1)
     * at point (0, 0). Each event is recycled after dispatch because obtain takes it from a shared
     * pool.
     */
    public void simulateClick() {
        final MotionEvent instance = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0f, 0.0f, 0);
        this.mainView.setAnimating(true);
        this.mainView.dispatchTouchEvent(instance);
        instance.recycle();
        final MotionEvent instance2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, 0.0f, 0.0f, 0);
        this.mainView.dispatchTouchEvent(instance2);
        instance2.recycle();
    }
    
    /**
     * Same down-then-up pair as simulateClick, after setting the overlay's highlighted flag
     * instead.
     */
    public void simulateTouch() {
        final MotionEvent instance = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0f, 0.0f, 0);
        this.mainView.setHighlighted(true);
        this.mainView.dispatchTouchEvent(instance);
        instance.recycle();
        final MotionEvent instance2 = MotionEvent.obtain(SystemClock.uptimeMillis(), 0L + SystemClock.uptimeMillis(), 1, 0.0f, 0.0f, 0);
        this.mainView.dispatchTouchEvent(instance2);
        instance2.recycle();
    }
    
    /**
     * Same down-then-up pair, after setting the overlay's shown flag.
     */
    public void simulateTouchDrag() {
        final MotionEvent instance = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0f, 0.0f, 0);
        this.mainView.setShown(true);
        this.mainView.dispatchTouchEvent(instance);
        instance.recycle();
        final MotionEvent instance2 = MotionEvent.obtain(SystemClock.uptimeMillis(), 0L + SystemClock.uptimeMillis(), 1, 0.0f, 0.0f, 0);
        this.mainView.dispatchTouchEvent(instance2);
        instance2.recycle();
    }
    
    /**
     * Resets both panels, releases the overlay, removes all children and frees owned bitmaps. The
     * isRecycled check keeps a bitmap from being recycled twice, and clearing the field drops the
     * reference.
     */
    public void recycle() {
        this.topPanel.reset();
        this.bottomPanel.reset();
        this.mainView.releaseResources();
        this.paint = null;
        this.bounds = null;
        this.removeAllViews();
        this.imageView = null;
        if (this.scaledBitmap != null) {
            if (!this.scaledBitmap.isRecycled()) {
                this.scaledBitmap.recycle();
            }
            this.scaledBitmap = null;
        }
        if (this.placeholderBitmap != null) {
            if (!this.placeholderBitmap.isRecycled()) {
                this.placeholderBitmap.recycle();
            }
            this.placeholderBitmap = null;
        }
    }
    
    @Override
    public void reset() {
        // Advance to the next layer, wrapping around after the last one.
        if (++this.pageIndex == this.config.getLayers().size()) {
            this.pageIndex = 0;
        }
        this.mainView.setPageIndex(this.pageIndex);
        // Re-lays out with the stored full height, since resize subtracts the header again itself.
        this.resize(this.width, this.previousHeight);
        // Gives the last selection back to the overlay after the resize.
        this.mainView.setValues(this.currentIndex, this.currentOffset);
    }
    
    /**
     * Resets both panels' scrolling, has the overlay report its status, then selects the top panel
     * with notification and redraws.
     */
    public void resetPanels() {
        this.topPanel.reset2Scroll();
        this.bottomPanel.reset2Scroll();
        this.mainView.reportStatus();
        this.setOption(0, true);
        this.invalidate();
    }
    
    // Builds a string from the byte table, starting at the given seeds.
    private static String decryptString(final int valueSeed, final int lengthSeed, final int offsetSeed) {
        // Starting positions come from the three seeds: the table cursor starts at 93 −
        // offsetSeed, the length is 23 − lengthSeed and the first character is 115 − valueSeed.
        // Each following character is the previous one minus the next table byte minus 6.
        int offset = 93 - offsetSeed;
        final byte[] table = CardView.stringTable;
        final int length = 23 - lengthSeed;
        int value = 115 - valueSeed;
        final byte[] array = new byte[length];
        int pos;
        // With no table the first value is recomputed from the length.
        if (table == null) {
            value = length + -value - 6;
            pos = 0;
        }
        else {
            pos = 0;
        }
        while (true) {
            // The cursor moves forward before each read, so the first table byte used is at
            // offsetSeed's start plus one.
            offset++;
            final int next = pos + 1;
            array[pos] = (byte)value;
            if (next == length) {
                // This String constructor uses 0 as the high byte, so each byte becomes one char.
                return new String(array, 0);
            }
            value = value + -table[offset] - 6;
            pos = next;
        }
    }
    
    /**
     * Fills the byte table and sets the seed that onDraw reads; the static initializer calls it
     * before any lookup.
     */
    private static void initStringTable() {
        CardView.stringTable = new byte[]{27, -32, -92, -54, -19, 4, -20, -3, 0, -1, 48, -59, -18, -5, -12, 9, -15, -12, 64, -27, -50, -5,
                -12, 9, -25, -2, 8, -21, 43, -50, -3, -9, -9, -4, -21, 28, -25, -20, -2, -12, -3, 9, -8, -20, 1, -24, 5,
                31, -50, 5, -7, -19, 4, -20, -3, 0, -1, 48, -63, -17, 11, -21, 2, -7, 0, -22, 63, -40, -23, -14, -11,
                -12, -19, 4, -20, -3, 0, -1, 48, -63, -17, 11, -21, 2, -7, 0, -22, 63, -27, -36, -19, -14, 15, -24, -20,
                11, -28, 31, -25, -4, -23};
        CardView.stringSeed = 22;
    }
}
