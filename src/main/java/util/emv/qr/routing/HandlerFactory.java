package util.emv.qr.routing;

import java.util.SortedMap;

import util.crypt.PageParseException;
import util.crypt.PageParser;
import util.emv.qr.EmvComponents;
import util.emv.qr.tree.ErrorInfo;
import util.text.format.FormattedError;
import util.tree2.Node;

/**
 * Makes the {@link Router Routers} that check the top-level data objects of a payload against each other.
 */
public class HandlerFactory {

    /** Tip or convenience indicator: a fixed convenience fee follows. */
    private static final String FIXED_FEE = "02";
    /** Tip or convenience indicator: a percentage convenience fee follows. */
    private static final String PERCENTAGE_FEE = "03";

    private final EmvComponents components;

    public HandlerFactory(EmvComponents components) {
        this.components = components;
    }

    /** The mandatory data objects must be present. */
    public Router newGuard() {
        return new Router() {
            @Override
            public void route(SortedMap<Integer, Node> nodes) throws PageParseException {
                PageParser.requireEntry(nodes, ErrorInfo.PAYLOAD_FORMAT_INDICATOR);
                PageParser.requireEntry(nodes, ErrorInfo.MERCHANT_CATEGORY_CODE);
                PageParser.requireEntry(nodes, ErrorInfo.TRANSACTION_CURRENCY);
                PageParser.requireEntry(nodes, ErrorInfo.COUNTRY_CODE);
                PageParser.requireEntry(nodes, ErrorInfo.MERCHANT_NAME);
                PageParser.requireEntry(nodes, ErrorInfo.MERCHANT_CITY);
                PageParser.requireEntry(nodes, ErrorInfo.CRC);
            }
        };
    }

    /** At least one merchant account information, primitive or template, must be present. */
    public Router newListHandler() {
        return new Router() {
            @Override
            public void route(SortedMap<Integer, Node> nodes) throws PageParseException {
                try {
                    PageParser.requireEntry(nodes, ErrorInfo.MERCHANT_ACCOUNT_INFORMATION_TEMPLATE);
                } catch (FormattedError noTemplate) {
                    PageParser.requireEntry(nodes, ErrorInfo.MERCHANT_ACCOUNT_INFORMATION);
                }
            }
        };
    }

    /**
     * A convenience fee is present only as the tip or convenience indicator announces it: a fixed fee for
     * "02", a percentage fee for "03", and none otherwise.
     */
    public Router newRouteHandler() {
        return new Router() {
            @Override
            public void route(SortedMap<Integer, Node> nodes) throws PageParseException {
                Node indicator = nodes.get(ErrorInfo.TIP_OR_CONVENIENCE_INDICATOR.getId());
                String value = indicator == null ? null : indicator.getLabel();
                if (FIXED_FEE.equals(value)) {
                    PageParser.requireEntry(nodes, ErrorInfo.CONVENIENCE_FEE_FIXED);
                    PageParser.checkNoOverlap(nodes, ErrorInfo.CONVENIENCE_FEE_PERCENTAGE);
                } else if (PERCENTAGE_FEE.equals(value)) {
                    PageParser.requireEntry(nodes, ErrorInfo.CONVENIENCE_FEE_PERCENTAGE);
                    PageParser.checkNoOverlap(nodes, ErrorInfo.CONVENIENCE_FEE_FIXED);
                } else {
                    PageParser.checkNoOverlap(nodes, ErrorInfo.CONVENIENCE_FEE_FIXED);
                    PageParser.checkNoOverlap(nodes, ErrorInfo.CONVENIENCE_FEE_PERCENTAGE);
                }
            }
        };
    }
}
