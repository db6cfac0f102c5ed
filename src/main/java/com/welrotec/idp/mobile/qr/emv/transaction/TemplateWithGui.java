package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * TemplateWithGui is a template that optionally provides GUI associated with the element.
 *
 */
public interface TemplateWithGui extends Template {

    /**
     * Registered or experimental WWW address of the GUI.
     *
     * @return Registered or experimental WWW address of the GUI.
     */
    String getGloballyUniqueIdentifier();
}
