/*
 * Exposes RSA PSS signing here by handing the private key to RsaSsaPssSignJce in the tink subtle
 * package.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.signature.RsaSsaPssPrivateKey;
import com.google.crypto.tink.subtle.RsaSsaPssSignJce;

import java.security.GeneralSecurityException;

/** A {@link PublicKeySign} for RSA PSS signing. */
public final class RsaSsaPssSigner {
  /**
   * Returns the PublicKeySign that RsaSsaPssSignJce.b gives for this key. A new call is made each
   * time.
   */
  public static PublicKeySign a(RsaSsaPssPrivateKey key)
      throws GeneralSecurityException {
    return RsaSsaPssSignJce.b(key);
  }
}
