/*
 * Provides Ed25519 verification from this package by passing the public key to Ed25519Verify.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.Ed25519PublicKey;
import com.google.crypto.tink.subtle.Ed25519Verify;

import java.security.GeneralSecurityException;

/** Ed25519 signature verifying. */
public final class Ed25519Verifier {
  /**
   * Returns the PublicKeyVerify that Ed25519Verify.b gives for this key, with its exceptions
   * passed through.
   */
  public static PublicKeyVerify a(Ed25519PublicKey key)
      throws GeneralSecurityException {
    return Ed25519Verify.b(key);
  }
}
