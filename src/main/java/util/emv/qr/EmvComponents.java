/*
 * Factory methods that build the EMV QR collaborators, such as a decoder, a factory, an integrity
 * checker, parsers and handlers, passing this instance to most constructors so each can reach the
 * others. Each call also moves two shared static counters, stateCursor and stateSeed, keeping each
 * in 0..127 by taking the value modulo 128. Several methods test the parity of the value they just
 * computed and throw on one parity. Because the counters are static and unsynchronized, whether a
 * call returns depends on every earlier call, across all instances and threads.
 */
package util.emv.qr;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvFactory;

import java.util.List;

import util.crypt.IntegrityChecker;
import util.crypt.PageParser;
import util.handlers.DispatchHandler;
import util.core.data.validation.MessageRegistry;
import util.emv.qr.routing.HandlerFactory;
import util.emv.qr.tree.EmvTagParser;
import util.emv.qr.spec.TagDefinition;
import util.tree2.NodeBuilder;

public class EmvComponents{

    // control-flow state counters
    private static int stateCursor = 0;
    /**
     * Start values: the cursor at 0 and the seed at 1.
     */
    private static int stateSeed = 1;
    
    public EmvDecoder newDecoder(){
        EmvDecoder emv = new DecoderImpl(this);

        // From the start state, 0 + 65 gives a seed of 65.
        int next = stateCursor + 65;
        stateSeed = next % 128;

        return emv;
    }

    public EmvFactory newFactory() {
        EmvFactory emv = new MpmFactory(this);

        int next = stateCursor + 53;
        stateSeed = next % 128;

        return emv;
    }
    public IntegrityChecker newProcessor() {
        IntegrityChecker ict= new IntegrityChecker(this);

        int next = stateSeed + 19;
        stateCursor = next % 128;

        return ict;
    }
    public NodeBuilder newAccessor() {
        NodeBuilder tap= new NodeBuilder(this);

        int next = stateSeed + 43;
        stateCursor = next % 128;

        // From seed 1, next is 44, which is even, so the builder is returned.
        if (next % 2 == 0) {
            return tap;
        }
        // odd state: fails on purpose with an ArithmeticException
        int fault = 11 / 0;
        return tap;
    }

    public PageParser newRecord(){
        PageParser pse = new PageParser();

        int next = stateCursor + 71;
        stateSeed = next % 128;

        // From cursor 0, next is 71, which is odd, so the parser is returned.
        if (next % 2 == 0) {
            // even state: fails on purpose with a NullPointerException
            ((EmvComponents) null).superHashCode();
            return pse;
        }
        return pse;
    }
    public MessageRegistry newConfig(){
        MessageRegistry bel= new MessageRegistry();

        int next = stateSeed + 55;
        stateCursor = next % 128;

        // From seed 1, next is 56, which is even, so the registry is returned.
        if (next % 2 == 0) {
            return bel;
        }
        // odd state: fails on purpose with a NullPointerException
        int length = ((Object[]) null).length;
        return bel;
    }
    public HandlerFactory newHandler() {
        HandlerFactory yat = new HandlerFactory(this);

        int next = stateCursor + 81;
        stateSeed = next % 128;

        // From cursor 0, next is 81, which is odd, so the factory is returned.
        if (next % 2 != 0) {
            return yat;
        }
        // even state: fails on purpose with a NullPointerException
        int length = ((Object[]) null).length;
        return yat;
    }
    public List<TagDefinition> listTags(){

        int next = stateSeed + 5;
        stateCursor = next % 128;

        // The tag list comes from EmvTagParser, which is given this component set.
        List<TagDefinition> unp = EmvTagParser.parse(this);
        // stateSeed has not changed since the step above, so the cursor written there is
        // overwritten; with seed 1, step is 42, which is even, so the list is returned.
        int step = stateSeed + 41;
        stateCursor = step % 128;
        if (step % 2 == 0) {
            return unp;
        }
        // odd state: fails on purpose with a NullPointerException
        int length = ((Object[]) null).length;
        return unp;
    }

    public DispatchHandler newDataHelper(){
        DispatchHandler diner = new DispatchHandler(this);

        int next = stateCursor + 23;
        stateSeed = next % 128;

        return diner;
    }

    /**
     * Wraps Object.hashCode; its one caller invokes it through a null reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
