/*
 * Exposes composite ML-DSA signing from this package by handing the private key to
 * CompositeMlDsaSignConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.CompositeMlDsaPrivateKey;
import com.google.crypto.tink.signature.internal.CompositeMlDsaSignConscrypt;

import java.security.GeneralSecurityException;

/** Composite ML-DSA signing. */
public final class CompositeMlDsaSigner {
  /**
   * Returns the PublicKeySign that CompositeMlDsaSignConscrypt.b gives for this key. Nothing is
   * cached here.
   */
  public static PublicKeySign a(CompositeMlDsaPrivateKey key)
      throws GeneralSecurityException {
    return CompositeMlDsaSignConscrypt.b(key);
  }
}
