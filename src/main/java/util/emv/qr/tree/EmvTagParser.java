package util.emv.qr.tree;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.emv.qr.EmvComponents;
import util.emv.qr.spec.TagDefinition;
import util.handlers.ByteHandler;
import util.handlers.DecimalFieldHandler;
import util.handlers.DecimalValueHandler;
import util.handlers.EmptyHandler;
import util.handlers.EntryHandler;
import util.handlers.GuiTemplateHandler;
import util.handlers.IntHandler;
import util.handlers.IntegerValueHandler;
import util.handlers.ListHandler;
import util.handlers.PairValueHandler;
import util.handlers.PoiMethodHandler;
import util.handlers.RemoveHandler;
import util.handlers.TemplateHandler;
import util.handlers.TextHandler;
import util.handlers.TextValueHandler;
import util.handlers.TipIndicatorHandler;
import util.handlers.TlvHandler;
import util.handlers.ValueHandler;

/**
 * The tag definitions of an EMV merchant-presented QR payload: which data objects it may hold, what their
 * values look like, which templates nest which data objects, and which handler reads each top-level one.
 */
public final class EmvTagParser {

    /** IDs run from 00 to 99. */
    private static final int ID_COUNT = 100;
    /** A decimal amount, with a dot as decimal mark. */
    private static final String DECIMAL = "[0-9]+(\\.[0-9]*)?";

    private EmvTagParser() {
    }

    /** The top-level tag definitions, the one of each ID at its index (null where no data object is defined). */
    public static List<TagDefinition> parse(EmvComponents context) {
        return Collections.<TagDefinition>unmodifiableList(parseTags(context));
    }

    /** The top-level tag definitions, the one of each ID at its index (null where no data object is defined). */
    public static List<Node> parseTags(EmvComponents context) {
        Node[] tags = new Node[ID_COUNT];
        Node[] defined = {
                primitive(context, ErrorInfo.PAYLOAD_FORMAT_INDICATOR, ErrorType.NUMERIC, 2, 2)
                        .setLabel("01").setSettings(new ByteHandler()).create(),
                primitive(context, ErrorInfo.POINT_OF_INITIATION_METHOD, ErrorType.NUMERIC, 2, 2)
                        .setLabel("1[12]").setSettings(new PoiMethodHandler()).create(),
                primitive(context, ErrorInfo.MERCHANT_ACCOUNT_INFORMATION, ErrorType.ALPHANUMERIC_SPECIAL, 1, 99)
                        .setSettings(new PairValueHandler()).create(),
                guiTemplate(context, ErrorInfo.MERCHANT_ACCOUNT_INFORMATION_TEMPLATE)
                        .setSettings(new GuiTemplateHandler()).create(),
                primitive(context, ErrorInfo.MERCHANT_CATEGORY_CODE, ErrorType.NUMERIC, 4, 4)
                        .setSettings(new IntHandler()).create(),
                primitive(context, ErrorInfo.TRANSACTION_CURRENCY, ErrorType.NUMERIC, 3, 3)
                        .setSettings(new IntegerValueHandler()).create(),
                primitive(context, ErrorInfo.TRANSACTION_AMOUNT, ErrorType.ALPHANUMERIC_SPECIAL, 1, 13)
                        .setLabel(DECIMAL).setSettings(new DecimalFieldHandler()).create(),
                primitive(context, ErrorInfo.TIP_OR_CONVENIENCE_INDICATOR, ErrorType.NUMERIC, 2, 2)
                        .setLabel("0[123]").setSettings(new TipIndicatorHandler()).create(),
                primitive(context, ErrorInfo.CONVENIENCE_FEE_FIXED, ErrorType.ALPHANUMERIC_SPECIAL, 1, 13)
                        .setLabel(DECIMAL).setSettings(new DecimalValueHandler()).create(),
                primitive(context, ErrorInfo.CONVENIENCE_FEE_PERCENTAGE, ErrorType.ALPHANUMERIC_SPECIAL, 1, 5)
                        .setLabel(DECIMAL).setSettings(new DecimalValueHandler()).create(),
                primitive(context, ErrorInfo.COUNTRY_CODE, ErrorType.ALPHANUMERIC_SPECIAL, 2, 2)
                        .setSettings(new TextHandler()).create(),
                primitive(context, ErrorInfo.MERCHANT_NAME, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25)
                        .setSettings(new RemoveHandler()).create(),
                primitive(context, ErrorInfo.MERCHANT_CITY, ErrorType.ALPHANUMERIC_SPECIAL, 1, 15)
                        .setSettings(new ValueHandler()).create(),
                primitive(context, ErrorInfo.POSTAL_CODE, ErrorType.ALPHANUMERIC_SPECIAL, 1, 10)
                        .setSettings(new TextValueHandler()).create(),
                template(context, ErrorInfo.ADDITIONAL_DATA_FIELD_TEMPLATE,
                        primitive(context, ErrorInfo.BILL_NUMBER, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.MOBILE_NUMBER, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.STORE_LABEL, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.LOYALTY_NUMBER, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.REFERENCE_LABEL, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.CUSTOMER_LABEL, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.TERMINAL_LABEL, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25).create(),
                        primitive(context, ErrorInfo.PURPOSE_OF_TRANSACTION, ErrorType.ALPHANUMERIC_SPECIAL, 1, 25)
                                .create(),
                        primitive(context, ErrorInfo.ADDITIONAL_CONSUMER_DATA_REQUEST, ErrorType.ALPHANUMERIC_SPECIAL,
                                1, 3).setLabel("[AME]{1,3}").create(),
                        primitive(context, ErrorInfo.ADDITIONAL_DATA_RFU_FOR_EMVCO, ErrorType.ALPHANUMERIC_SPECIAL,
                                1, 99).create(),
                        guiTemplate(context, ErrorInfo.MIN_CODE).create())
                        .setSettings(new TlvHandler()).create(),
                primitive(context, ErrorInfo.CRC, ErrorType.ALPHANUMERIC_SPECIAL, 4, 4)
                        .setLabel("[0-9A-F]{4}").setSettings(new EmptyHandler()).create(),
                template(context, ErrorInfo.MERCHANT_INFORMATION_LANGUAGE_TEMPLATE,
                        primitive(context, ErrorInfo.LANGUAGE_PREFERENCE, ErrorType.ALPHANUMERIC_SPECIAL, 2, 2).create(),
                        primitive(context, ErrorInfo.MERCHANT_NAME_ALTERNATE_LANGUAGE, ErrorType.STRING, 1, 25).create(),
                        primitive(context, ErrorInfo.MERCHANT_CITY_ALTERNATE_LANGUAGE, ErrorType.STRING, 1, 15).create(),
                        primitive(context, ErrorInfo.LANGUAGE_TEMPLATE_RFU_FOR_EMVCO, ErrorType.STRING, 1, 99).create())
                        .setSettings(new ListHandler()).create(),
                primitive(context, ErrorInfo.RFU_FOR_EMVCO, ErrorType.ALPHANUMERIC_SPECIAL, 1, 99)
                        .setSettings(new EntryHandler()).create(),
                guiTemplate(context, ErrorInfo.UNRESERVED_TEMPLATES)
                        .setSettings(new TemplateHandler()).create(),
        };
        for (Node tag : defined) {
            for (int id = tag.getId(); id <= tag.getLevel(); id++) {
                tags[id] = tag;
            }
        }
        return Collections.unmodifiableList(Arrays.asList(tags));
    }

    /** A data object with a plain value of the given kind, {@code minLength..maxLength} characters long. */
    private static Node.NodeSetters primitive(EmvComponents context, ErrorInfo tag, ErrorType kind,
                                              int minLength, int maxLength) {
        return Node.create(context).forTarget(tag).withKind(kind)
                .setWeight(minLength).setLevel(maxLength).setEnabled(true);
    }

    /** A template holding the given data objects. */
    private static Node.NodeSetters template(EmvComponents context, ErrorInfo tag, Node... children) {
        Node.NodeSetters setters = Node.create(context).forTarget(tag).withKind(ErrorType.DEFAULT).setEnabled(true);
        for (Node child : children) {
            setters.attachChild(child);
        }
        return setters;
    }

    /** A template that starts with a globally unique identifier, followed by context specific data. */
    private static Node.NodeSetters guiTemplate(EmvComponents context, ErrorInfo tag) {
        return template(context, tag,
                primitive(context, ErrorInfo.MISSING_CHILD, ErrorType.ALPHANUMERIC_SPECIAL, 1, 32).create(),
                primitive(context, ErrorInfo.CONTEXT_SPECIFIC_DATA, ErrorType.ALPHANUMERIC_SPECIAL, 1, 99).create());
    }
}
