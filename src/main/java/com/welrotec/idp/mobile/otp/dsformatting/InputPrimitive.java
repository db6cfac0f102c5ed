package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * A primitive whose value is entered by the user.
 */
public interface InputPrimitive extends Primitive {
}
