/*
 * Lets callers obtain an ECDSA PublicKeyVerify here by delegating to EcdsaVerifyJce in the tink
 * subtle package.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.EcdsaPublicKey;
import com.google.crypto.tink.subtle.EcdsaVerifyJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeyVerify} for ECDSA signature verifying. */
public final class EcdsaVerifier {
  /**
   * Returns the PublicKeyVerify from EcdsaVerifyJce.b for this public key. Failures surface as
   * GeneralSecurityException.
   */
  public static PublicKeyVerify a(EcdsaPublicKey key)
      throws GeneralSecurityException {
    return EcdsaVerifyJce.b(key);
  }
}
