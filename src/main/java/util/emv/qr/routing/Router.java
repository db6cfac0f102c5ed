package util.emv.qr.routing;

import java.util.SortedMap;

import util.crypt.PageParseException;
import util.tree2.Node;

/**
 * Checks the top-level data objects of a parsed QR payload against each other.
 */
public interface Router {

    /**
     * @param nodes the top-level nodes, by tag
     * @throws PageParseException the data objects do not fit together
     */
    void route(SortedMap<Integer, Node> nodes) throws PageParseException;
}
