/*
 * Translates ML-DSA parameters and keys to and from their proto serializations through one-line
 * calls into the internal MlDsaProtoSerialization. Nothing is kept between calls, so order does
 * not matter. Arguments are forwarded untouched, with no null or format checks here. The delegate
 * alone decides what is accepted and what throws GeneralSecurityException.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.MlDsaParameters;
import com.google.crypto.tink.signature.MlDsaPrivateKey;
import com.google.crypto.tink.signature.MlDsaPublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for ML-DSA keys and parameters. */
@AccessesPartialKey
public final class MlDsaProtoSerialization {
  /**
   * Returns parameters for a serialization; a maps to internal c.
   */
  public static MlDsaParameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.c(serialization);
  }

  /**
   * Returns a public key; maps to internal e.
   */
  public static MlDsaPublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.e(serialization, access);
  }

  /**
   * Returns a private key; maps to internal d.
   */
  public static MlDsaPrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.d(serialization, access);
  }

  /**
   * Produces a parameters serialization; maps to internal g.
   */
  public static ProtoParametersSerialization d(MlDsaParameters parameters)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.g(parameters);
  }

  /**
   * Produces a public key serialization; maps to internal i.
   */
  public static ProtoKeySerialization f(
      MlDsaPublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.i(publicKey, access);
  }

  /**
   * Produces a private key serialization; maps to internal h, handing on the access token.
   */
  public static ProtoKeySerialization e(
      MlDsaPrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.MlDsaProtoSerialization.h(privateKey, access);
  }
}
