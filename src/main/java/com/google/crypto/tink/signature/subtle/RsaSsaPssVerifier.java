/*
 * Exposes RSA PSS verification here by handing the public key to RsaSsaPssVerifyJce in the tink
 * subtle package.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.signature.RsaSsaPssPublicKey;
import com.google.crypto.tink.subtle.RsaSsaPssVerifyJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeyVerify} for RSA PSS signature verifying. */
public final class RsaSsaPssVerifier {
  /**
   * Returns the PublicKeyVerify that RsaSsaPssVerifyJce.b yields for the key. Exceptions are
   * passed through.
   */
  public static PublicKeyVerify a(RsaSsaPssPublicKey key)
      throws GeneralSecurityException {
    return RsaSsaPssVerifyJce.b(key);
  }
}
