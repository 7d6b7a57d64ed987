/*
 * Checked exception that PasswordEncryptor throws for every failure, carrying the underlying cause
 * when there is one.
 */
package com.fenlania.internal.crypto;

/**
 * Thrown when data cannot be encrypted or decrypted, e.g. for a wrong password or damaged data.
 */

public class CryptoException extends Exception {

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

}
