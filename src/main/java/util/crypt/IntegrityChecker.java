/*
 * Checks a text record in three stages and then parses it into pages; afterwards a sorted map of
 * parsed nodes can be routed and matched against tag definitions. verify runs the checks in order:
 * a leading marker, a pattern near the end, and a four-character check value. Each failing check
 * throws PageParseException with its own code (1, 2 or 3) and a message formatted from strings
 * rebuilt by decode. Only after all three pass does verify fetch tag definitions and a parser from
 * the EmvComponents given to the constructor, if it does not hold them yet, and hand the record to
 * the parser. run passes the nodes through three routers built from the same EmvComponents and
 * then checks each node against the tag list; getValues returns the parser's pages. Two static
 * integers are stepped by add-like bit arithmetic and their parity picks between branches; being
 * static, they are shared by all instances and threads.
 */
package util.crypt;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.regex.Pattern;

import util.secure.buffer.Preconditions;
import util.emv.qr.EmvComponents;
import util.text.format.LocalizedError;
import util.tree2.Node;
import util.emv.qr.routing.HandlerFactory;
import util.emv.qr.routing.Router;
import util.emv.qr.spec.TagDefinition;

public class IntegrityChecker {
    // Opaque-predicate state, advanced on every call to pick between equivalent branches.
    private static int branchSeed;
    /**
     * Each update stores a step modulo 128, so starting from 0 or 1 the values stay in 0..127;
     * many steps are bit identities, for example (x & c) + (x | c) equals x + c.
     */
    private static int branchToggle = 1;

    // Encoded character table read by decode().
    private static char[] DATA = {};
    /**
     * Multiplied by the character index inside decode; the product is a long, and the final cast
     * keeps only its low 16 bits.
     */
    private static long dataKey = 4385711754646717851L;

    /**
     * Parser for the record; created by the first verify call that gets past all three checks and
     * reused after that, so getValues depends on it.
     */
    private PageParser store;
    /**
     * Tag definitions indexed by node code; fetched from the provider once, by whichever of verify
     * or matchRecords needs them first.
     */
    private List<TagDefinition> entries = null;
    /**
     * Routers built on the first notifyListeners call; their order in this list is the order in
     * which they see the nodes.
     */
    private List<Router> listeners = null;
    private final EmvComponents provider;

    /**
     * Only stores the provider; tags, parser and routers are requested from it later, on first
     * use.
     */
    public IntegrityChecker(EmvComponents fac) {

        provider = fac;
    }

    public void verify(String record) throws PageParseException {
        int seed = branchSeed;
        int overlap = seed & 0x57;
        // (seed ^ 0x57 | seed & 0x57) is seed | 0x57, so next is seed + 0x57; with branchSeed 10
        // that is 97, branchToggle becomes 97, and the odd parity selects the else block below.
        int next = overlap + (seed ^ 0x57 | overlap);
        branchToggle = next % 128;
        int parity = next % 2;
        int zero = 0;
        loadTags: {
            if ((parity == 0 ? 0 : 1) != 1) {
                Object[] args = new Object[0];
                args[1] = record;
                Preconditions.checkNotNull(args);
                checkPrefix(record);
                checkSuffix(record);
                checkHalves(record);
                if ((entries == null ? 1 : zero) == 0) {
                    break loadTags;
                }
            } else {
                // The record goes through the checks in the order prefix, suffix, checksum; the
                // first failing check throws and the later ones never run, so entries and store
                // are left untouched.
                Preconditions.checkNotNull(record);
                checkPrefix(record);
                checkSuffix(record);
                checkHalves(record);
                // Leaving the block skips the fetch, so listTags is called at most once per
                // instance while entries stays non-null.
                if ((entries != null ? 1 : zero) == 1) {
                    break loadTags;
                }
            }
            entries = provider.listTags();
            int loadSeed = branchSeed;
            int loadStep = (loadSeed & 0x19) + (loadSeed | 0x19);
            branchToggle = loadStep % 128;
            int loadParity = loadStep % 2;
        }
        // 67 versus 92 is only a null test: a parser is made when none exists yet, and the same
        // parser is reused for later records.
        if ((store == null ? 67 : 92) != 92) {
            int storeSeed = branchSeed;
            int storeStep = ((storeSeed | 0x47) << 1) - (storeSeed ^ 0x47);
            branchToggle = storeStep % 128;
            if ((storeStep % 2 == 0 ? 97 : 35) != 97) {
                store = provider.newRecord();
            } else {
                store = provider.newRecord();
                try {
                    ((IntegrityChecker) null).baseHashCode();
                } catch (Throwable err) {
                    throw err;
                }
            }
        }
        // Reached only after all three checks passed; any PageParseException from the parser
        // propagates to the caller.
        store.parseRecords(record);
        int sum = branchToggle + 112;
        // sum & ~0 is sum and sum | 0xffffffff is -1, so endStep is branchToggle + 111 before the
        // modulo.
        int endStep = (sum & ~0) + (sum | 0xffffffff);
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 10 : 99) != 10) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable err) {
            throw err;
        }
    }

    // Builds a string from the encoded character table.
    private static String decode(int offset, char key, int length) {
        // Each output character is the table entry at offset + index, XORed with index * dataKey
        // and with key, then narrowed to char; at index 0 the multiplier term is zero, so the
        // first character is DATA[offset] ^ key.
        char[] chars = new char[length];
        int index = 0;
        while (true) {
            int plain = 1;
            // The loop ends once index reaches length; a length of zero returns an empty string
            // without reading DATA.
            if ((index < length ? 1 : 0) != 1) {
                String result = new String(chars);
                int step = branchToggle + 73;
                branchSeed = step % 128;
                if (step % 2 != 0) {
                    try {
                        int size = ((Object[]) null).length;
                        return result;
                    } catch (Throwable err) {
                        throw err;
                    }
                }
                return result;
            }
            // The shared state moves by 63 per character, so calling decode also shifts the branch
            // choices of whatever runs next.
            int step = branchToggle + 63;
            branchSeed = step % 128;
            if (step % 2 != 0) {
                plain = 0;
            }
            if (plain != 0) {
                chars[index] = (char) (int) (DATA[offset + index] ^ index * dataKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (DATA[offset % index] / (index + dataKey) * key);
            index += 49;
        }
    }

    /**
     * Returns normally only when the record is long enough and begins with the decoded marker;
     * otherwise it throws code 1, quoting at most the first six characters of the record.
     */
    private void checkPrefix(String record) throws PageParseException {
        int state = branchToggle;
        int next = (state & 0x61) + (state | 0x61);
        branchSeed = next % 128;
        int parity = next % 2;
        int zero = 0;
        // Parity sets the minimum length: an even step needs at least 6 characters and an odd step
        // at least 13; a shorter record skips the startsWith test and goes straight to the error.
        if ((parity != 0 ? 0 : 1) != 1 ? (record.length() >= 13 ? 51 : 85) == 51 : (record.length() >= 6 ? 0 : 1) != 1) {
            int offset = ViewConfiguration.getJumpTapTimeout() >> 16;
            int base = -TextUtils.lastIndexOf("", '0');
            int baseMask = base & ~0;
            int left = (~base | baseMask) << 1;
            int right = -((base | 0xffffffff) & ~baseMask);
            int mirror = -AndroidCharacter.getMirror('0');
            int mirrorMask = mirror & 0x36;
            // The marker's offset, key and length are computed at run time from platform calls and
            // bit arithmetic; intern() returns the canonical instance of the built string.
            if ((!record.startsWith(decode(offset, (char) ((left ^ right) + ((right & left) << 1)),
                    ((mirror ^ 0x36 | mirrorMask) << 1) - ((mirror | 0x36) & ~mirrorMask)).intern()) ? 79 : 27) == 27) {
                int seed = branchSeed;
                int seedBits = seed & 0x4d;
                int merged = -(-(seed ^ 0x4d | seedBits));
                int step = (seedBits & merged) + (merged | seedBits);
                branchToggle = step % 128;
                if ((step % 2 != 0 ? 1 : zero) != 0) {
                    return;
                }
                try {
                    ((IntegrityChecker) null).baseHashCode();
                    return;
                } catch (Throwable err) {
                    throw err;
                }
            }
        }
        int prefixLength;
        // prefixLength is min(6, length): a 20-character record reports its first 6 characters and
        // a 3-character record reports all 3, so substring stays in bounds.
        if ((record.length() < 6 ? 1 : 0) != 1) {
            int seed = branchToggle;
            int flipped = seed ^ 0x61;
            int carry = (seed & 0x61) << 1;
            int step = ((flipped | carry) << 1) - (carry ^ flipped);
            branchSeed = step % 128;
            int stepParity = step % 2;
            prefixLength = 6;
        } else {
            int seed = branchToggle;
            int seedBits = seed & 0x45;
            int merged = -(-(seed ^ 0x45 | seedBits));
            int step = ((seedBits | merged) << 1) - (merged ^ seedBits);
            branchSeed = step % 128;
            int stepParity = step % 2;
            prefixLength = record.length();
            int nextSeed = branchToggle;
            int nextBits = nextSeed & 0x69;
            int nextStep = nextBits - ~(nextSeed ^ 0x69 | nextBits) - 1;
            branchSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        String prefix = record.substring(0, prefixLength);
        Locale locale = Locale.getDefault();
        int pressBits = ViewConfiguration.getLongPressTimeout() >> 16;
        int pressOr = pressBits | 6;
        int pressDouble = pressOr << 1;
        int pressNeg = -(~(6 & pressBits) & pressOr);
        int emptyIndex = -(-TextUtils.indexOf("", "", 0));
        int keyBits = emptyIndex & 0x33ec;
        int keyLow = (emptyIndex | 0x33ec) & ~keyBits;
        int keyCarry = keyBits << 1;
        int resolved = -(-View.resolveSize(0, 0));
        int lengthFlip = resolved ^ 0x59;
        int lengthDouble = (resolved & 0x59 | lengthFlip) << 1;
        int lengthNeg = -lengthFlip;
        // The template and, below, its first argument are rebuilt by decode; formatting uses the
        // default locale and fills in the label first and the prefix second.
        String template = decode((pressDouble ^ pressNeg) + ((pressNeg & pressDouble) << 1), (char) ((keyLow ^ keyCarry) + ((keyLow & keyCarry) << 1)),
                (lengthDouble ^ lengthNeg) + ((lengthDouble & lengthNeg) << 1)).intern();
        Object[] args = new Object[2];
        int size = View.MeasureSpec.getSize(0);
        char opacity = (char) Drawable.resolveOpacity(0, 0);
        int charIndex = -(-TextUtils.indexOf("", '0'));
        args[0] = decode(size, opacity, ((charIndex | 7) << 1) - (charIndex ^ 7)).intern();
        args[1] = prefix;
        String message = String.format(locale, template, args);
        throw new PageParseException(1, message);
    }

    /**
     * Returns normally only for a record of at least 14 characters that matchesPattern accepts;
     * any other record ends in a code 2 exception showing its tail.
     */
    private void checkSuffix(String record) throws PageParseException {
        int step = branchSeed + 18 - 1;
        branchToggle = step % 128;
        int parity = step % 2;
        checkPattern: {
            // Records shorter than 14 characters never reach the pattern test and always end in
            // the error below.
            if ((record.length() >= 14 ? 54 : 9) == 54) {
                int seed = branchSeed;
                int flipped = seed ^ 0xd;
                int carry = (seed & 0xd) << 1;
                int next = (flipped & carry) + (carry | flipped);
                branchToggle = next % 128;
                if ((next % 2 == 0 ? 66 : 97) != 97) {
                    boolean matched = matchesPattern(record);
                    int verdict;
                    try {
                        ((IntegrityChecker) null).baseHashCode();
                        verdict = !matched ? 31 : 10;
                    } catch (Throwable err) {
                        throw err;
                    }
                    if (verdict != 10) {
                        break checkPattern;
                    }
                } else if ((!matchesPattern(record).booleanValue() ? 1 : 0) != 0) {
                    break checkPattern;
                }
                int matchSeed = branchToggle;
                int matchStep = (matchSeed ^ 0x3f) + ((matchSeed & 0x3f) << 1);
                branchSeed = matchStep % 128;
                if ((matchStep % 2 != 0 ? 18 : 2) != 2) {
                    try {
                        int length = ((Object[]) null).length;
                        return;
                    } catch (Throwable err) {
                        throw err;
                    }
                }
                return;
            }
        }
        int start;
        int state;
        if ((record.length() < 8 ? 85 : 25) != 85) {
            int length = record.length();
            // length & ~7 plus length | ~7 is (length - (length & 7)) + ((length & 7) - 8), i.e.
            // length - 8: for a 20-character record, start is 12, so the last eight characters are
            // shown.
            start = (length & ~7) + (length | 0xfffffff8);
            int seed = branchToggle;
            state = (seed ^ 0x67) + ((seed & 0x67) << 1);
            branchSeed = state % 128;
        } else {
            int seed = branchSeed;
            int seedBits = seed & 0x73;
            int low = (seed | 0x73) & ~seedBits;
            int carry = -(-(seedBits << 1));
            int next = ((low | carry) << 1) - (low ^ carry);
            branchToggle = next % 128;
            // With fewer than eight characters, an even step gives start 1 and an odd step start
            // 0, so nearly all of the record is shown.
            start = (next % 2 == 0 ? 1 : 0) != 1 ? 0 : 1;
            int bumped = branchSeed + 6;
            state = ((bumped | 0xffffffff) << 1) - ~bumped;
            branchToggle = state % 128;
        }
        int stateParity = state % 2;
        String suffix = record.substring(start, record.length());
        Locale locale = Locale.getDefault();
        int slop = ViewConfiguration.getEdgeSlop() >> 16;
        int offsetBase = -((slop | 0xffffffff) & ~(slop & ~0));
        int blue = -Color.blue(0);
        int blueBits = blue & 0xad22;
        long packed = ExpandableListView.getPackedPositionForChild(0, 0);
        int packedSign = -(packed < 0L ? -1 : packed == 0L ? 0 : 1);
        String template = decode((offsetBase & 0x5f) + (offsetBase | 0x5f) - 1, (char) (blueBits - ~-(-(0xad22 ^ blue | blueBits)) - 1),
                (packedSign & 0x43) - ~(packedSign | 0x43) - 1).intern();
        Object[] args = new Object[2];
        int defaultSize = -View.getDefaultSize(0, 0);
        int charIndex = -TextUtils.indexOf("", '0');
        int keyFlip = charIndex ^ 0xf954;
        int keyDouble = (0xf954 & charIndex | keyFlip) << 1;
        int keyNeg = -keyFlip;
        float maxVolume = AudioTrack.getMaxVolume();
        int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        int volumeBits = volumeSign & 9;
        args[0] = decode((defaultSize ^ 0xa3) + ((defaultSize & 0xa3) << 1), (char) (((keyDouble | keyNeg) << 1) - (keyDouble ^ keyNeg)), volumeBits + (9 ^ volumeSign | volumeBits))
                .intern();
        args[1] = suffix;
        String message = String.format(locale, template, args);
        // Code 2 marks a failed suffix check; the message carries the decoded label and the
        // suffix.
        throw new PageParseException(2, message);
    }

    // The last four characters must equal the checksum of everything before them.
    private void checkHalves(String record) throws PageParseException {
        int step = branchToggle + 1;
        branchSeed = step % 128;
        String front;
        String back;
        int next;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            front = record.substring(record.length() / 2, record.length());
            int length = record.length();
            back = StringDecryptor.decrypt(record.substring(1, (length & 3 | ~length & ~3) + ((~3 & length) << 1)));
            if (back.equals(front)) {
                next = branchToggle + 123;
                branchSeed = next % 128;
                int parity = next % 2;
                return;
            }
        } else {
            // front is the last four characters; on this path it is compared with what
            // StringDecryptor.decrypt returns for everything before them.
            front = record.substring(record.length() - 3 - 1, record.length());
            int length = record.length();
            int lengthBits = length & ~3;
            // The bit expression reduces to length - 4: for length 22, length & ~3 is 20, the
            // masked first term is -22, and 20 << 1 is 40, giving 18.
            back = StringDecryptor.decrypt(record.substring(0, ((0xfffffffc | length) & ~lengthBits) + (lengthBits << 1)));
            // A match returns without throwing; any difference, including case, leads to code 3.
            if (back.equals(front)) {
                next = branchToggle + 123;
                branchSeed = next % 128;
                int parity = next % 2;
                return;
            }
        }
        int emptyIndex;
        int packedGroup;
        int groupNeg;
        int groupSum;
        int blue;
        int blueBits;
        int blueLow;
        int blueCarry;
        // Code 3: the message is formatted with the computed value first and the record's last
        // four characters second, so both can be compared.
        throw new PageParseException(3,
                String.format(Locale.getDefault(),
                decode(((emptyIndex = -TextUtils.indexOf("", "", 0)) & 0xab) + (emptyIndex | 0xab),
                (char) (~(groupSum = ((groupNeg = -(~(packedGroup = ExpandableListView.getPackedPositionGroup(0L)) & ~0
                | packedGroup & 0)) & 0xefd) + (groupNeg | 0xefd)) + ((groupSum & ~0) << 1)),
                ((blueLow = ((blue = Color.blue(0)) | 0x2d) & ~(blueBits = blue & 0x2d)) ^ (blueCarry = -(-(blueBits << 1)))) + ((blueLow & blueCarry) << 1))
                .intern(), back, front));
    }

    /**
     * Routers see the nodes before any tag lookup, so an exception from a router stops processing
     * before matchRecords; both steps receive the same map.
     */
    public void run(SortedMap<Integer, Node> nodes) throws PageParseException {
        int state = branchToggle;
        int merged = state | 0x5b;
        int doubled = merged << 1;
        int negated = -(~(state & 0x5b) & merged);
        // The expression is 2(s | c) - (s ^ c), which equals s + c, i.e. branchToggle + 0x5b; with
        // branchToggle 5 that is 96, which is even and takes the else branch.
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        branchSeed = next % 128;
        if ((next % 2 != 0 ? 63 : 6) != 6) {
            notifyListeners(nodes);
            matchRecords(nodes);
            try {
                int fault = 0 / 0;
            } catch (Throwable err) {
                throw err;
            }
        } else {
            notifyListeners(nodes);
            matchRecords(nodes);
        }
    }

    /**
     * Returns the page map from the parser that verify created; until a verify call gets past all
     * three checks, store is null and this call throws NullPointerException.
     */
    public NavigableMap<Integer, String> getValues() {
        int state = branchSeed;
        int stateBits = state & 0x29;
        int doubled = (state ^ 0x29 | stateBits) << 1;
        int negated = -((state | 0x29) & ~stateBits);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        branchToggle = next % 128;
        int parity = next % 2;
        NavigableMap<Integer, String> pages = store.getPages();
        int pageSeed = branchToggle;
        int sum = (pageSeed ^ 0x4a) + ((pageSeed & 0x4a) << 1);
        int pageStep = ((sum | 0xffffffff) << 1) - ~sum;
        branchSeed = pageStep % 128;
        if ((pageStep % 2 != 0 ? 0 : 1) != 1) {
            try {
                int fault = 77 / 0;
                return pages;
            } catch (Throwable err) {
                throw err;
            }
        }
        return pages;
    }

    private void notifyListeners(SortedMap<Integer, Node> nodes) throws PageParseException {
        int state = branchSeed;
        int next = (state ^ 0x79) + ((state & 0x79) << 1);
        branchToggle = next % 128;
        int parity = next % 2;
        // The three routers are built once per instance from one HandlerFactory, in the order
        // guard, list handler, route handler.
        if (listeners == null) {
            listeners = new ArrayList<>();
            HandlerFactory handlers = provider.newHandler();
            listeners.add(handlers.newGuard());
            listeners.add(handlers.newListHandler());
            listeners.add(handlers.newRouteHandler());
            int seed = branchToggle;
            int step = (seed ^ 0x65) + ((seed & 0x65) << 1);
            branchSeed = step % 128;
            int stepParity = step % 2;
        }
        Iterator<Router> iterator = listeners.iterator();
        int seed = branchSeed;
        int seedBits = seed & 0xb;
        int seedAll = seed | 0xb;
        int step = (seedBits & seedAll) + (seedAll | seedBits);
        branchToggle = step % 128;
        int stepParity = step % 2;
        // Each router's route receives the whole map, in list order; an exception from one skips
        // the routers after it.
        while ((iterator.hasNext() ? 0 : 1) != 1) {
            int loopSeed = branchSeed;
            int loopStep = (loopSeed ^ 0x19) + ((loopSeed & 0x19) << 1);
            branchToggle = loopStep % 128;
            if ((loopStep % 2 == 0 ? 13 : 46) != 13) {
                iterator.next().route(nodes);
                continue;
            }
            iterator.next().route(nodes);
            try {
                ((IntegrityChecker) null).baseHashCode();
            } catch (Throwable err) {
                throw err;
            }
        }
        int endSeed = branchToggle;
        int endStep = (endSeed & 0x6b) + (endSeed | 0x6b);
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 53 : 64) != 64) {
            try {
                int fault = 20 / 0;
                return;
            } catch (Throwable err) {
                throw err;
            }
        }
    }

    private void matchRecords(SortedMap<Integer, Node> nodes) throws PageParseException {
        int state = branchToggle;
        int stateBits = state & 0x29;
        int next = stateBits + (state ^ 0x29 | stateBits);
        branchSeed = next % 128;
        int parity = next % 2;
        List<TagDefinition> tags = entries;
        int zero = 0;
        // Tags are fetched here as well, so run works even when verify never loaded them on this
        // instance.
        if ((tags == null ? 0 : 1) == 0) {
            int loadSeed = branchToggle;
            int loadStep = (loadSeed & 0x67) + (loadSeed | 0x67);
            branchSeed = loadStep % 128;
            if ((loadStep % 2 != 0 ? 24 : 37) != 24) {
                entries = provider.listTags();
            } else {
                entries = provider.listTags();
                try {
                    int fault = 64 / 0;
                } catch (Throwable err) {
                    throw err;
                }
            }
            int afterSeed = branchSeed;
            int flipped = afterSeed ^ 0x17;
            int doubled = (afterSeed & 0x17 | flipped) << 1;
            int negated = -flipped;
            int afterStep = ((doubled | negated) << 1) - (doubled ^ negated);
            branchToggle = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        // Values come in ascending key order because the map is sorted.
        Iterator<Node> iterator = nodes.values().iterator();
        int seed = branchToggle;
        int low = seed & ~0x4d | ~seed & 0x4d;
        int carry = (seed & 0x4d) << 1;
        int step = (low ^ carry) + ((carry & low) << 1);
        branchSeed = step % 128;
        int stepParity = step % 2;
        while ((iterator.hasNext() ? 0 : 1) != 1) {
            int loopStep = branchSeed + 19;
            branchToggle = loopStep % 128;
            Node node;
            lookup: {
                TagDefinition match;
                if ((loopStep % 2 == 0 ? 22 : 57) != 57) {
                    node = iterator.next();
                    // The node's code is used as a list index, so a code of 3 reads the fourth
                    // definition; a code outside the list's bounds makes List.get throw
                    // IndexOutOfBoundsException instead of the LocalizedError below.
                    match = entries.get(node.getCode());
                    try {
                        int fault = 38 / 0;
                    } catch (Throwable err) {
                        throw err;
                    }
                    if (match == null) {
                        break lookup;
                    }
                } else {
                    node = iterator.next();
                    match = entries.get(node.getCode());
                    // A null entry means the code has no definition; the lookup is abandoned and
                    // LocalizedError is thrown with that code.
                    if (match == null) {
                        break lookup;
                    }
                }
                // validate runs for each defined node in key order; if it throws, the later nodes
                // are not checked.
                match.validate(node);
                int matchSeed = branchToggle;
                int matchSum = (matchSeed & 0x70) + (matchSeed | 0x70);
                int matchStep = ~matchSum + ((matchSum & ~0) << 1);
                branchSeed = matchStep % 128;
                int matchParity = matchStep % 2;
                continue;
            }
            throw new LocalizedError(node.getCode());
        }
        int endSeed = branchToggle;
        int endOr = endSeed | 0x5f;
        int endStep = (endOr << 1) - (~(endSeed & 0x5f) & endOr);
        branchSeed = endStep % 128;
        if ((endStep % 2 != 0 ? 1 : zero) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable err) {
            throw err;
        }
    }

    /**
     * find() succeeds when the decoded pattern matches any part of the record, not necessarily all
     * of it; the pattern is compiled again on each call.
     */
    private Boolean matchesPattern(String record) {
        int step = branchSeed + 75 - 1 - 1;
        branchToggle = step % 128;
        int parity = step % 2;
        int blue = -Color.blue(0);
        int blueLow = ~blue & 0xd8 | blue & ~0xd8;
        int blueCarry = -(-((blue & 0xd8) << 1));
        int argb = Color.argb(0, 0, 0, 0);
        int pressBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
        int pressNeg = -(~pressBits & ~0 | pressBits & 0);
        int lengthSum = (pressNeg ^ 0x13) + ((pressNeg & 0x13) << 1);
        Boolean found = Pattern.compile(decode(((blueLow | blueCarry) << 1) - (blueCarry ^ blueLow), (char) (58711 - (~argb & ~0 | argb & 0) - 1),
                ~lengthSum + ((lengthSum & ~0) << 1)).intern()).matcher(record).find();
        int seed = branchToggle;
        // (seed ^ 0xc) + ((seed & 0xc) << 1) is seed + 12, so next is branchToggle + 11.
        int next = (seed ^ 0xc) + ((seed & 0xc) << 1) - 1;
        branchSeed = next % 128;
        int nextParity = next % 2;
        return found;
    }

    /**
     * Calls Object.hashCode directly, so the result does not depend on any override in a subclass.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
