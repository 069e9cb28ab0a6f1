/*
 * Exposes composite ML-DSA verification from this package by passing the public key on to
 * CompositeMlDsaVerifyConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.CompositeMlDsaPublicKey;
import com.google.crypto.tink.signature.internal.CompositeMlDsaVerifyConscrypt;

import java.security.GeneralSecurityException;

/** Composite ML-DSA signature verifying. */
public final class CompositeMlDsaVerifier {
  /**
   * Returns the PublicKeyVerify that CompositeMlDsaVerifyConscrypt.b gives for the key. Its
   * exceptions propagate unchanged.
   */
  public static PublicKeyVerify a(CompositeMlDsaPublicKey key)
      throws GeneralSecurityException {
    return CompositeMlDsaVerifyConscrypt.b(key);
  }
}
