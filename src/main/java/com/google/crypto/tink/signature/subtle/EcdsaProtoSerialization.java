/*
 * Maps ECDSA parameters and keys to and from proto serializations, with every method a one-line
 * call into the internal EcdsaProtoSerialization. The class keeps no state and adds no checks.
 * Each argument, including the SecretKeyAccess token, reaches the delegate exactly as given, and
 * its result or GeneralSecurityException comes straight back.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.EcdsaParameters;
import com.google.crypto.tink.signature.EcdsaPrivateKey;
import com.google.crypto.tink.signature.EcdsaPublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for ECDSA keys and parameters. */
@AccessesPartialKey
public final class EcdsaProtoSerialization {
  /**
   * Parameters from a serialization; forwards to internal d, not a.
   */
  public static EcdsaParameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.d(serialization);
  }

  /**
   * Public key from a serialization, via internal f.
   */
  public static EcdsaPublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.f(serialization, access);
  }

  /**
   * Private key from a serialization, via internal e.
   */
  public static EcdsaPrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.e(serialization, access);
  }

  /**
   * Serializes parameters via internal i, the reverse direction of a.
   */
  public static ProtoParametersSerialization d(EcdsaParameters parameters)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.i(parameters);
  }

  /**
   * Serializes a public key via internal k.
   */
  public static ProtoKeySerialization f(
      EcdsaPublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.k(publicKey, access);
  }

  /**
   * Serializes a private key via internal j. The access token is passed unchanged.
   */
  public static ProtoKeySerialization e(
      EcdsaPrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.EcdsaProtoSerialization.j(privateKey, access);
  }
}
