/*
 * Version-check outcomes, indexed by ordinal from the server's integer status.
 */
package com.fenlania.internal.request;

/**
 * Version Status Enum
 */

public enum VersionStatus {
    TRVersionStatusOK,
    TRVersionStatusUpdateAvailable,
    TRVersionStatusUpdateNow
}
