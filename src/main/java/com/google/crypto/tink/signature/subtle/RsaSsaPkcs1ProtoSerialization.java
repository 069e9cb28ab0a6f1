/*
 * Converts RSA SSA PKCS1 parameters and keys to and from proto serializations, each method being a
 * direct call into the internal RsaSsaPkcs1ProtoSerialization. The class has no fields and no
 * checks of its own. Arguments, including the SecretKeyAccess token, go through unchanged, and the
 * delegate's value or GeneralSecurityException returns to the caller. The internal letters run g
 * through n and do not follow the public ones.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.RsaSsaPkcs1Parameters;
import com.google.crypto.tink.signature.RsaSsaPkcs1PrivateKey;
import com.google.crypto.tink.signature.RsaSsaPkcs1PublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for RSA SSA PKCS1 keys and parameters. */
@AccessesPartialKey
public final class RsaSsaPkcs1ProtoSerialization {
  /**
   * Serialization to parameters; a calls internal g.
   */
  public static RsaSsaPkcs1Parameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.g(serialization);
  }

  /**
   * Serialization to public key; c calls internal i.
   */
  public static RsaSsaPkcs1PublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.i(serialization, access);
  }

  /**
   * Serialization to private key; b calls internal h.
   */
  public static RsaSsaPkcs1PrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.h(serialization, access);
  }

  /**
   * Parameters to serialization; d calls internal l.
   */
  public static ProtoParametersSerialization d(
      RsaSsaPkcs1Parameters parameters) throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.l(parameters);
  }

  /**
   * Public key to serialization; f calls internal n.
   */
  public static ProtoKeySerialization f(
      RsaSsaPkcs1PublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.n(publicKey, access);
  }

  /**
   * Private key to serialization; e calls internal m, passing the access token along.
   */
  public static ProtoKeySerialization e(
      RsaSsaPkcs1PrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.RsaSsaPkcs1ProtoSerialization.m(privateKey, access);
  }
}
