/*
 * Provides Ed25519 signing from this package by passing the private key to Ed25519Sign.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.Ed25519PrivateKey;
import com.google.crypto.tink.subtle.Ed25519Sign;

import java.security.GeneralSecurityException;

/** Ed25519 signing. */
public final class Ed25519Signer {
  /**
   * Returns the PublicKeySign that Ed25519Sign.b gives for this key. Nothing is stored.
   */
  public static PublicKeySign a(Ed25519PrivateKey key)
      throws GeneralSecurityException {
    return Ed25519Sign.b(key);
  }
}
