/*
 * Converts SLH-DSA parameters and keys to and from proto serializations through direct calls into
 * the internal SlhDsaProtoSerialization. No state is held and no argument is inspected. Each call
 * returns the delegate's result or lets its GeneralSecurityException through. The
 * public-to-internal letter mapping is shown on each method.
 */
package com.google.crypto.tink.signature.subtle;

import com.google.crypto.tink.AccessesPartialKey;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoParametersSerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.signature.SlhDsaParameters;
import com.google.crypto.tink.signature.SlhDsaPrivateKey;
import com.google.crypto.tink.signature.SlhDsaPublicKey;

import java.security.GeneralSecurityException;

/** Serialization/Parsing class for SLH-DSA keys and parameters. */
@AccessesPartialKey
public final class SlhDsaProtoSerialization {
  /**
   * Parameters from a serialization; maps to internal d.
   */
  public static SlhDsaParameters a(ProtoParametersSerialization serialization)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.d(serialization);
  }

  /**
   * Public key from a serialization; maps to internal f.
   */
  public static SlhDsaPublicKey c(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.f(serialization, access);
  }

  /**
   * Private key from a serialization; maps to internal e.
   */
  public static SlhDsaPrivateKey b(
      ProtoKeySerialization serialization, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.e(serialization, access);
  }

  /**
   * Parameters to a serialization; maps to internal g.
   */
  public static ProtoParametersSerialization d(SlhDsaParameters parameters)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.g(parameters);
  }

  /**
   * Public key to a serialization; maps to internal i.
   */
  public static ProtoKeySerialization f(
      SlhDsaPublicKey publicKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.i(publicKey, access);
  }

  /**
   * Private key to a serialization; maps to internal h, with the access token unchanged.
   */
  public static ProtoKeySerialization e(
      SlhDsaPrivateKey privateKey, SecretKeyAccess access)
      throws GeneralSecurityException {
    return com.google.crypto.tink.signature.internal.SlhDsaProtoSerialization.h(privateKey, access);
  }
}
