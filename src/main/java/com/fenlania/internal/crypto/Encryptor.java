/*
 * A pair of password-based operations, where decrypt reverses encrypt when given the same
 * password.
 */
package com.fenlania.internal.crypto;

/**
 * Encrypts and decrypts data with a password
 */

public interface Encryptor {

    byte[] encrypt(byte[] data, char[] password) throws CryptoException;

    byte[] decrypt(byte[] data, char[] password) throws CryptoException;

}
