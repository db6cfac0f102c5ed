package util.qr.emv.command;

/**
 * Receives what a {@link CommandHandler} reads out of one node of a parsed QR payload.
 */
public interface Callback2 {
}
