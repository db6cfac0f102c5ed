package util.qr.emv.tlv;

import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Builds a QR template: its tag, then the tag-length-value entries of its children, each written as a
 * two-digit tag, a two-digit length and the value.
 */
public class TlvBuilder {

    public static TlvBuilder create() {
        return new TlvBuilder();
    }

    /** Starts a template with the given tag. */
    public Buffer start(byte tag) {
        return new Buffer(tag);
    }

    /** The entries of one template. */
    public static class Buffer {

        private final byte tag;
        private final StringBuilder content = new StringBuilder();

        Buffer(byte tag) {
            this.tag = tag;
        }

        /** Adds one child entry to the template. */
        public Buffer add(TagValue entry) {
            append(content, entry.getTag(), entry.getValue());
            return this;
        }

        /** Adds a nested template (one read back by {@link TemplateData}) as one child entry. */
        public Buffer add(TemplateWithGui template) {
            return add((TagValue) template);
        }

        /** The whole template, its own tag and length first. */
        public byte[] toBytes() {
            StringBuilder out = new StringBuilder();
            append(out, tag, content.toString());
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }

        private static void append(StringBuilder out, byte tag, String value) {
            out.append(String.format(Locale.ROOT, "%02d%02d", tag, value.length())).append(value);
        }
    }
}
