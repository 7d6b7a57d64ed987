package com.fenlania.internal.request;

/**
 * HTTP Type for Requests
 */

public enum HttpType {
    TRRequestHTTPTypeGET,
    TRRequestHTTPTypePOST
}
