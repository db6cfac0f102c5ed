/*
 * Command handler that packs a node's children into one constructed TLV opened with the node's
 * code, passes the bytes through DataEncoder.encode, and writes the result to the response. A node
 * with no children map is rejected with a ValueMessage whose text decodeText produces. The static
 * step and counter fields are updated throughout but never choose a branch here.
 */
package util.handlers;

import java.util.Iterator;

import util.ciphers.CharCipher;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.text.format.ValueMessage;
import util.crypt.PageParseException;
import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.tlv.DataEncoder;
import util.qr.emv.tlv.TagValue;
import util.qr.emv.tlv.TlvBuilder;
import util.qr.emv.tlv.TlvBuilder.Buffer;
import util.tree2.Node;

public class ListHandler implements CommandHandler {

    private static long cipherKey = -6924678378113885101L;
    private static int counter = 0;
    private static int step = 1;


    @Override
    public void handle(final Node node, final Callback2 response) throws PageParseException {
        counter = (step + 0x3f) % 128;
        if (node.getChildren() != null) {
            final Buffer lst = TlvBuilder.create().start(node.getCode());
            // Entries are added in the iteration order of the children map's values, which fixes
            // their order inside the output TLV.
            final Iterator<Node> list = node.getChildren().values().iterator();
            counter = (step + 7) % 128;
            while (list.hasNext()) {
                final Node item = list.next();
                lst.add(new TagValue(item.getCode(), item.getLabel()));
                step = (counter + 0x13) % 128;
            }
            ((ResponseBuilder) response).write(DataEncoder.encode(lst.toBytes()));
            counter = (step + 0x27) % 128;
        }
        else throw new ValueMessage(node, decodeText("").intern());
    }

    // Decodes an obfuscated string with the cipher key
    private static String decodeText(String enc) {
        char[] ca = null;
        if (enc != null) {
            counter = (step + 7) % 128;
            ca = enc.toCharArray();
        }
        // CharCipher.transform runs first; then each char from index 4 onward is XORed with one of
        // the first four chars, cycling by i % 4, and with (i - 4) times the key, so the first
        // four chars act as a running mask.
        ca = CharCipher.transform(cipherKey, ca);
        for (int i = 4; i < ca.length; ++i) {
            ca[i] = (char) (ca[i] ^ ca[i % 4] ^ (i - 4) * cipherKey);
        }
        // The four masking chars are dropped, so the returned text is four chars shorter than the
        // transformed array.
        String out = new String(ca, 4, ca.length - 4);
        step = (counter + 53) % 128;
        return out;
    }
}
