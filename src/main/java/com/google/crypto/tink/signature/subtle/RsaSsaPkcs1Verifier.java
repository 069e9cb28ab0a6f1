/*
 * Exposes RSA PKCS1 verification here by forwarding the public key to RsaSsaPkcs1VerifyJce, which
 * lives in the tink subtle package rather than signature.internal.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.RsaSsaPkcs1PublicKey;
import com.google.crypto.tink.subtle.RsaSsaPkcs1VerifyJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeyVerify} for RSA PKCS1 signature verifying. */
public final class RsaSsaPkcs1Verifier {

  /**
   * Returns the PublicKeyVerify that RsaSsaPkcs1VerifyJce.b gives for this key. Failures arrive as
   * GeneralSecurityException.
   */
  public static PublicKeyVerify a(RsaSsaPkcs1PublicKey key)
      throws GeneralSecurityException {
    return RsaSsaPkcs1VerifyJce.b(key);
  }
}
