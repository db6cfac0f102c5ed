package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * Whether and how a tip or convenience fee is added to the transaction.
 */
public enum TipOrConvenienceIndicator {
    /** The consumer is prompted to enter a tip. */
    PROMPT_CONSUMER,
    /** A fixed convenience fee is added. */
    FIXED,
    /** A convenience fee given as a percentage of the amount is added. */
    PERCENTAGE
}
