/*
 * Converts composite ML-DSA parameters and keys to and from their proto serializations by
 * forwarding every call to the class of the same name in the signature.internal package. This
 * class holds no state, so its methods need no setup and can be called in any order. Each method
 * passes its arguments through unchanged and returns the delegate's result. It does no checks of
 * its own, so nulls, bad input and any GeneralSecurityException are left to the delegate and reach
 * the caller as thrown.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.CompositeMlDsaParameters;
import com.google.crypto.tink.signature.CompositeMlDsaPrivateKey;
import com.google.crypto.tink.signature.CompositeMlDsaPublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for composite ML-DSA keys and parameters. */
@AccessesPartialKey
public final class CompositeMlDsaProtoSerialization {
  /**
   * Turns a ProtoParametersSerialization into CompositeMlDsaParameters. The letters differ across
   * the boundary: a forwards to internal c.
   */
  public static CompositeMlDsaParameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.c(
        serialization);
  }

  /**
   * Reads a public key from a key serialization by calling internal e. The access token is handed
   * on as given.
   */
  public static CompositeMlDsaPublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.e(
        serialization, access);
  }

  /**
   * Reads a private key from a key serialization by calling internal d.
   */
  public static CompositeMlDsaPrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.d(
      serialization, access);
  }

  /**
   * Goes the other way from a, turning parameters into a ProtoParametersSerialization by calling
   * internal f.
   */
  public static ProtoParametersSerialization d(
      CompositeMlDsaParameters parameters) throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.f(parameters);
  }

  /**
   * Writes a public key to a ProtoKeySerialization by calling internal h.
   */
  public static ProtoKeySerialization f(
      CompositeMlDsaPublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.h(publicKey, access);
  }

  /**
   * Writes a private key to a ProtoKeySerialization by calling internal g, passing the access
   * token along.
   */
  public static ProtoKeySerialization e(
      CompositeMlDsaPrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.CompositeMlDsaProtoSerialization.g(
      privateKey, access);
  }
}
