/*
 * Provides SLH-DSA verification from this package by passing the public key to
 * SlhDsaVerifyConscrypt.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.SlhDsaPublicKey;
import com.google.crypto.tink.signature.internal.SlhDsaVerifyConscrypt;

import java.security.GeneralSecurityException;

/** SLH-DSA signature verifying. */
public final class SlhDsaVerifier {
  /**
   * Returns the PublicKeyVerify that SlhDsaVerifyConscrypt.b gives for this key. Nothing is cached
   * here.
   */
  public static PublicKeyVerify a(SlhDsaPublicKey key)
      throws GeneralSecurityException {
    return SlhDsaVerifyConscrypt.b(key);
  }
}
