package util.emv.qr;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;
import com.welrotec.idp.mobile.qr.emv.exception.EmvException;

import java.util.SortedMap;

import util.crypt.IntegrityChecker;
import util.crypt.PageParseException;
import util.errors.CodeException;
import util.handlers.DispatchHandler;
import util.qr.emv.response.builder.ResponseBuilder;
import util.secure.buffer.Preconditions;
import util.tree2.Node;

/**
 * Decodes an EMV merchant-presented QR payload: checks its frame and CRC, parses its data objects into a tree,
 * checks them against the tag definitions and each other, then hands each top-level one to its handler.
 */
public class DecoderImpl implements EmvDecoder {

    private final EmvComponents components;

    public DecoderImpl(EmvComponents components) {
        Preconditions.checkNotNull(components);
        this.components = components;
    }

    @Override
    public EmvTransactionInfo decode(String payload) throws EmvException {
        try {
            IntegrityChecker checker = components.newProcessor();
            checker.verify(payload);
            SortedMap<Integer, Node> nodes = components.newAccessor().buildTree(checker.getValues());
            checker.run(nodes);
            DispatchHandler dispatcher = components.newDataHelper();
            ResponseBuilder builder = new ResponseBuilder();
            for (Node node : nodes.values()) {
                dispatcher.handle(node, builder);
            }
            return builder.build();
        } catch (PageParseException | CodeException e) {
            throw new EmvException(e.getMessage(), e);
        }
    }
}
