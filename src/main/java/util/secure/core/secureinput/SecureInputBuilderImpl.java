package util.secure.core.secureinput;

import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;

/**
 * The SecureInputBuilder handed out by SecureInputService.
 */
public class SecureInputBuilderImpl implements SecureInputBuilder {
}
