/*
 * Provides SLH-DSA signing from this package by passing the private key to SlhDsaSignConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.SlhDsaPrivateKey;
import com.google.crypto.tink.signature.internal.SlhDsaSignConscrypt;

import java.security.GeneralSecurityException;

/** SLH-DSA signing. */
public final class SlhDsaSigner {
  /**
   * Returns the PublicKeySign that SlhDsaSignConscrypt.b gives for this key. Its exceptions
   * propagate.
   */
  public static PublicKeySign a(SlhDsaPrivateKey key)
      throws GeneralSecurityException {
    return SlhDsaSignConscrypt.b(key);
  }
}
