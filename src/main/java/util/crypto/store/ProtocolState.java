package util.crypto.store;

/** The state of one provisioning protocol run; made by ProtocolStateFactory. */
public class ProtocolState {
    public ProtocolState() {
    }
}
