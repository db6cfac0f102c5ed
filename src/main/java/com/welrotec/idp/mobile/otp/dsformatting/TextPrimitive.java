package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * A primitive whose value is a text.
 */
public interface TextPrimitive extends Primitive {
}
