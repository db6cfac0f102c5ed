/*
 * Turns a map of pages keyed by integer into a tree of Node objects, using the tag list from
 * EmvTagParser.parseTags to decide how each key is handled. buildTree starts at the root with no
 * parent. buildNodes makes a Node for each key, and when the tag is valid and the provider's
 * record parses that page, it recurses on the record's pages with the tag's children and attaches
 * the result as the node's children. An unknown key raises LocalizedError.
 */
package util.tree2;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import util.crypt.PageParseException;
import util.crypt.PageParser;
import util.emv.qr.EmvComponents;
import util.text.format.LocalizedError;
import util.emv.qr.tree.EmvTagParser;

public class NodeBuilder
{
    /**
     * Supplies both the tag list and the page parsers used at every level.
     */
    private final EmvComponents provider;
    // Guard counters; a step of the wrong parity ends in an exception.
    private static int guardCounter = 1;
    private static int guardMirror;

    public NodeBuilder(EmvComponents provider)
    {
        this.provider = provider;
    }

    public SortedMap<Integer, Node> buildTree(SortedMap<Integer, String> pages) throws PageParseException
    {
        int i = guardCounter + 30 - 1;
        guardMirror = i % 128;
        SortedMap<Integer, Node> buildNodes = buildNodes(pages, null, EmvTagParser.parseTags(this.provider));
        int step = guardMirror + 93;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return buildNodes;
    }

    private SortedMap<Integer, Node> buildNodes(SortedMap<Integer, String> pages, Node parent, List<util.emv.qr.tree.Node> childTags) throws PageParseException
    {
        TreeMap<Integer, Node> newMap = new TreeMap<>();
        // Obtained once per buildNodes call and cleared before each key is parsed.
        PageParser record = this.provider.newRecord();
        Iterator<Integer> it = pages.keySet().iterator();
        guardCounter = (guardMirror + 101) % 128;
        while (it.hasNext()) {
            Integer next = it.next();
            record.clear();
            // byteValue keeps the low eight bits, so key 300 becomes code 44.
            Node node = new Node(next.byteValue(), parent, pages.get(next));
            // The key is unboxed and used as a list index. A null entry means no tag, and an index
            // outside the list throws IndexOutOfBoundsException.
            util.emv.qr.tree.Node tag = childTags.get(next);
            if (tag == null) {
                int step = guardCounter + 81;
                guardMirror = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                if (parent == null) {
                    // At the root only the key is reported; deeper down the parent's code is
                    // reported as well.
                    throw new LocalizedError(next.intValue());
                }
                throw new LocalizedError(next.intValue(), parent.getCode());
            }
            if (tag.isValid()) {
                int step = guardCounter + 71;
                guardMirror = step % 128;
                if (step % 2 != 0) {
                    record.parseRecords(pages.get(next)).booleanValue();
                    throw new ArithmeticException("/ by zero");
                }
                // A true result means record.getPages now holds the nested pages handed to the
                // recursive call.
                if (record.parseRecords(pages.get(next)).booleanValue()) {
                    int childStep = guardCounter + 31;
                    guardMirror = childStep % 128;
                    // The new node becomes the parent of every node built one level down.
                    node.setChildren(buildNodes(record.getPages(), node, tag.getChildren()));
                    if (childStep % 2 != 0) {
                        throw new NullPointerException();
                    }
                }
            }
            // Keys come from the keySet of pages, so each is put once, and the TreeMap keeps them
            // in ascending order.
            newMap.put(next, node);
            guardCounter = (guardMirror + 75) % 128;
        }
        int step = guardMirror + 107;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return newMap;
    }

}
