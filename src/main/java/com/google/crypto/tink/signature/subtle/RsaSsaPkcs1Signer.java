/*
 * Exposes RSA PKCS1 signing here by forwarding the private key to RsaSsaPkcs1SignJce in
 * signature.internal.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.RsaSsaPkcs1PrivateKey;
import com.google.crypto.tink.signature.internal.RsaSsaPkcs1SignJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeySign} for RSA PKCS1 signing. */
public final class RsaSsaPkcs1Signer {
  /**
   * Returns the PublicKeySign from RsaSsaPkcs1SignJce.b for this key. This class adds no caching
   * or checks.
   */
  public static PublicKeySign a(RsaSsaPkcs1PrivateKey key)
      throws GeneralSecurityException {
    return RsaSsaPkcs1SignJce.b(key);
  }
}
