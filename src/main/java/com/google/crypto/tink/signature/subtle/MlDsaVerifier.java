/*
 * Offers ML-DSA verification from this package by passing the public key to MlDsaVerifyConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.MlDsaPublicKey;
import com.google.crypto.tink.signature.internal.MlDsaVerifyConscrypt;

import java.security.GeneralSecurityException;

/** ML-DSA signature verifying. */
public final class MlDsaVerifier {
  /**
   * Returns the PublicKeyVerify that MlDsaVerifyConscrypt.b gives for the key. Exceptions
   * propagate as thrown.
   */
  public static PublicKeyVerify a(MlDsaPublicKey key)
      throws GeneralSecurityException {
    return MlDsaVerifyConscrypt.b(key);
  }
}
