package com.welrotec.idp.mobile.otp.dsformatting.primitive;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

/**
 * A primitive shown to the user as a message dialog; it carries no value.
 */
public interface MessageDialogPrimitive extends Primitive {
}
