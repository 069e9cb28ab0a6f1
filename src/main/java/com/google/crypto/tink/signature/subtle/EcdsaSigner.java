/*
 * Lets callers obtain an ECDSA PublicKeySign here by delegating to EcdsaSignJce in the tink subtle
 * package.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.EcdsaPrivateKey;
import com.google.crypto.tink.subtle.EcdsaSignJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeySign} for ECDSA signing. */
public final class EcdsaSigner {
  /**
   * Returns whatever EcdsaSignJce.b yields for the private key; a new call is made each time.
   */
  public static PublicKeySign a(EcdsaPrivateKey key)
      throws GeneralSecurityException {
    return EcdsaSignJce.b(key);
  }
}
