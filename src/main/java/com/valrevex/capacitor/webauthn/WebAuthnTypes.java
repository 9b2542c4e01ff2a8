/*
 * Declares a fixed two-value enum, WEBAUTHN and WEBAUTHNAUTOFILL, with no fields or methods.
 */
package com.valrevex.capacitor.webauthn;

public enum WebAuthnTypes {
    WEBAUTHN,
    WEBAUTHNAUTOFILL
}
