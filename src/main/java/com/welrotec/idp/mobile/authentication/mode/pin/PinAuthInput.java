/*
 * Extends AuthInput with typed equality, hashCode and clone_2, which returns another PinAuthInput.
 */
package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthInput;

public interface PinAuthInput extends AuthInput  {

    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * never reach it.
     */
    boolean equals(PinAuthInput obj);
    int hashCode();
    PinAuthInput clone_2();
}
