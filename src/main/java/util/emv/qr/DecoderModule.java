/*
 * Declares a subclass of EmvModule that adds no members of its own.
 */
package util.emv.qr;

import com.welrotec.idp.mobile.qr.emv.EmvModule;

public class DecoderModule extends EmvModule {
}
