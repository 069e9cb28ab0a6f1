/*
 * Offers ML-DSA signing from this package by passing the private key to MlDsaSignConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.MlDsaPrivateKey;
import com.google.crypto.tink.signature.internal.MlDsaSignConscrypt;

import java.security.GeneralSecurityException;

/** ML-DSA signing. */
public final class MlDsaSigner {
  /**
   * Returns the PublicKeySign that MlDsaSignConscrypt.b gives for this key. Each call asks afresh.
   */
  public static PublicKeySign a(MlDsaPrivateKey key)
      throws GeneralSecurityException {
    return MlDsaSignConscrypt.b(key);
  }
}
