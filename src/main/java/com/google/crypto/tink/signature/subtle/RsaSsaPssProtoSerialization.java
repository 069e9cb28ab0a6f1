/*
 * Maps RSA SSA PSS parameters and keys to and from proto serializations by delegating every call
 * to the internal RsaSsaPssProtoSerialization. Its fully qualified name is written out because it
 * shares this class's simple name. The class is stateless and validates nothing itself. Whatever
 * the delegate returns or throws reaches the caller as is. The internal letters match the PKCS1
 * pattern rather than the public names.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.RsaSsaPssParameters;
import com.google.crypto.tink.signature.RsaSsaPssPrivateKey;
import com.google.crypto.tink.signature.RsaSsaPssPublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for RSA SSA PSS keys and parameters. */
@AccessesPartialKey
public final class RsaSsaPssProtoSerialization {
  /**
   * Serialization to parameters through internal g.
   */
  public static RsaSsaPssParameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.g(serialization);
  }

  /**
   * Serialization to public key through internal i.
   */
  public static RsaSsaPssPublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.i(serialization, access);
  }

  /**
   * Serialization to private key through internal h.
   */
  public static RsaSsaPssPrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.h(serialization, access);
  }

  /**
   * Parameters to serialization through internal l.
   */
  public static ProtoParametersSerialization d(RsaSsaPssParameters parameters)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.l(parameters);
  }

  /**
   * Public key to serialization through internal n.
   */
  public static ProtoKeySerialization f(
      RsaSsaPssPublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.n(publicKey, access);
  }

  /**
   * Private key to serialization through internal m, passing the access token unchanged.
   */
  public static ProtoKeySerialization e(
      RsaSsaPssPrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal
            .RsaSsaPssProtoSerialization.m(privateKey, access);
  }
}
