/*
 * Represents one node of a tree keyed by integers: each node holds a byte code, a parent link, a
 * label and an optional sorted map of children. equals and hashCode hand off to nodesEqual and
 * hashNode, which walk whole subtrees through the getters. parent is never compared or hashed, so
 * equal subtrees under different parents match. The four accessors also update the static guard
 * counters, which all instances share, and each can throw an ArithmeticException or
 * NullPointerException when its computed step has the wrong parity.
 */
package util.tree2;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class Node
{
    protected final byte code;
    protected final Node parent;
    /**
     * Null when the node has no children, and the sorted keys make hashing and comparison visit
     * children in ascending key order whatever order they were inserted in.
     */
    protected SortedMap<Integer, Node> children;
    protected final String label;
    // Guard counters; a step of the wrong parity ends in an exception.
    private static int guardCounter = 1;
    private static int guardMirror;

    public Node(byte code, Node parent, String label)
    {
        this.code = code;
        this.parent = parent;
        this.label = label;
    }

    public byte getCode()
    {
        // The throw fires only when guardCounter + 69 is odd; with the starting value 1 the step
        // is 70 and the code is returned.
        guardMirror = (guardCounter + 71) % 128;
        byte b = this.code;
        int step = guardCounter + 69;
        guardMirror = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return b;
    }

    public SortedMap<Integer, Node> getChildren()
    {
        // With guardCounter at 1 the step is 74, which is even, so the map is returned.
        int step = guardCounter + 73;
        guardMirror = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return this.children;
    }

    public void setChildren(SortedMap<Integer, Node> sortedMap)
    {
        // The map is stored before the parity check, so the children are already set even when the
        // NullPointerException is thrown.
        guardCounter = (guardMirror + 23) % 128;
        this.children = sortedMap;
        int step = guardMirror + 117;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public String getLabel()
    {
        guardCounter = (guardMirror + 13) % 128;
        // The label is read before the parity check, which throws when guardMirror + 27 is even.
        String str = this.label;
        int step = guardMirror + 27;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false unless the guard throws, the same reference gives true, any
        // Node (subclasses included) goes to nodesEqual, and any other type gives false.
        guardMirror = (guardCounter + 125) % 128;
        if (obj == null) {
            guardMirror = (guardCounter + 13) % 128;
            int step = guardCounter + 83;
            guardMirror = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return false;
        }
        if (obj == this) {
            guardCounter = (guardMirror + 69) % 128;
            guardCounter = (guardMirror + 5) % 128;
            return true;
        }
        if (obj instanceof Node) {
            boolean nodesEqual = nodesEqual(this, (Node) obj);
            guardMirror = (guardCounter + 7) % 128;
            return nodesEqual;
        }
        guardMirror = (guardCounter + 69) % 128;
        guardCounter = (guardMirror + 93) % 128;
        return false;
    }

    @Override
    public int hashCode() {
        guardMirror = (guardCounter + 63) % 128;
        // Hashes the whole subtree below this node, so equal trees from nodesEqual get the same
        // value.
        int hashNode = hashNode(this);
        guardMirror = (guardCounter + 79) % 128;
        return hashNode;
    }

    private int hashNode(Node node)
    {
        guardCounter = (guardMirror + 97) % 128;
        // 527 is 17 * 31, the usual seed folded in once
        int hash = (node.getCode() + 527) * 31 + node.getLabel().hashCode();
        if (node.getChildren() != null) {
            int step = guardMirror + 107;
            guardCounter = step % 128;
            Iterator<Map.Entry<Integer, Node>> iterator = node.getChildren().entrySet().iterator();
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            // Each child is folded in as hash * 31 plus the child's own recursive hash, in
            // ascending key order. The keys themselves are not hashed.
            while (iterator.hasNext()) {
                guardCounter = (guardMirror + 121) % 128;
                Map.Entry<Integer, Node> entry = iterator.next();
                hash = hash * 31 + hashNode(entry.getValue());
                guardCounter = (guardMirror + 51) % 128;
            }
        }
        int step = guardCounter + 9;
        guardMirror = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return hash;
    }

    /**
     * Returns false when either node is null. Otherwise it compares code, then label, then
     * children, recursing one level per call.
     */
    private boolean nodesEqual(Node node, Node given)
    {
        guardCounter = (guardMirror + 125) % 128;
        if (node != null) {
            guardCounter = (guardMirror + 11) % 128;
            if (given != null) {
                // Each break compare jumps to the shared false return after this block, for a
                // code, label or child-count mismatch.
                compare:
                {
                    if (node.getCode() != given.getCode()) {
                        break compare;
                    }
                    int labelStep = guardMirror + 85;
                    guardCounter = labelStep % 128;
                    // A null label on the first node throws a NullPointerException here.
                    boolean labelsEqual = node.getLabel().equals(given.getLabel());
                    if (labelStep % 2 == 0) {
                        throw new NullPointerException();
                    }
                    if (!labelsEqual) {
                        break compare;
                    }
                    int childStep = guardCounter + 107;
                    guardMirror = childStep % 128;
                    if (childStep % 2 != 0) {
                        node.getChildren();
                        throw new ArithmeticException("/ by zero");
                    }
                    // Two childless nodes with the same code and label are equal.
                    if (node.getChildren() == null && given.getChildren() == null) {
                        guardCounter = (guardMirror + 9) % 128;
                        int step = guardMirror + 123;
                        guardCounter = step % 128;
                        if (step % 2 == 0) {
                            throw new NullPointerException();
                        }
                        return true;
                    }
                    if (node.getChildren() != null) {
                        int step = guardCounter + 17;
                        guardMirror = step % 128;
                        if (step % 2 != 0) {
                            given.getChildren();
                            throw new NullPointerException();
                        }
                        if (given.getChildren() != null) {
                            // Sizes are compared first. A key of node missing from given then
                            // looks up null, and nodesEqual with a null argument returns false.
                            if (node.getChildren().size() != given.getChildren().size()) {
                                break compare;
                            }
                            guardMirror = (guardCounter + 119) % 128;
                            Iterator<Map.Entry<Integer, Node>> iterator = node.getChildren().entrySet().iterator();
                            guardMirror = (guardCounter + 93) % 128;
                            while (iterator.hasNext()) {
                                guardCounter = (guardMirror + 115) % 128;
                                Map.Entry<Integer, Node> entry = iterator.next();
                                Integer key = entry.getKey();
                                if (nodesEqual(entry.getValue(), given.getChildren().get(key))) {
                                    guardCounter = (guardMirror + 69) % 128;
                                    continue;
                                }
                                int mismatchStep = guardCounter + 85;
                                guardMirror = mismatchStep % 128;
                                boolean result = mismatchStep % 2 != 0;
                                guardMirror = (guardCounter + 13) % 128;
                                return result;
                            }
                            int doneStep = guardMirror + 31;
                            guardCounter = doneStep % 128;
                            if (doneStep % 2 == 0) {
                                throw new ArithmeticException("/ by zero");
                            }
                            return true;
                        }
                    }
                    // only one of the two nodes has children
                    int presenceStep = guardMirror + 95;
                    guardCounter = presenceStep % 128;
                    if (presenceStep % 2 == 0) {
                        throw new NullPointerException();
                    }
                    return false;
                }
                // code, label or child count differ
                int step = guardCounter + 13;
                guardMirror = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                return false;
            }
        }
        // Reached when either node is null.
        guardMirror = (guardCounter + 117) % 128;
        return false;
    }
}
