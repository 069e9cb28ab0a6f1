/*
 * Moves Ed25519 parameters and keys between object and proto-serialized form by delegating each
 * call to the internal Ed25519ProtoSerialization. There is no state and no validation at this
 * layer. The outcome of every call, value or GeneralSecurityException, is exactly the delegate's.
 * Public letter names do not match the internal ones, so check the mapping noted on each method
 * before changing a call.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.Ed25519Parameters;
import com.google.crypto.tink.signature.Ed25519PrivateKey;
import com.google.crypto.tink.signature.Ed25519PublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for Ed25519 keys and parameters. */
@AccessesPartialKey
public final class Ed25519ProtoSerialization {
  /**
   * Serialization to parameters; forwards to internal b.
   */
  public static Ed25519Parameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.b(serialization);
  }

  /**
   * Serialization to public key; forwards to internal d.
   */
  public static Ed25519PublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.d(serialization, access);
  }

  /**
   * Serialization to private key; forwards to internal c.
   */
  public static Ed25519PrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.c(serialization, access);
  }

  /**
   * Parameters to serialization; forwards to internal g.
   */
  public static ProtoParametersSerialization d(Ed25519Parameters parameters)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.g(parameters);
  }

  /**
   * Public key to serialization; forwards to internal i, with the access token as given.
   */
  public static ProtoKeySerialization f(
      Ed25519PublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.i(publicKey, access);
  }

  /**
   * Private key to serialization; forwards to internal h.
   */
  public static ProtoKeySerialization e(
      Ed25519PrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.Ed25519ProtoSerialization.h(privateKey, access);
  }
}
