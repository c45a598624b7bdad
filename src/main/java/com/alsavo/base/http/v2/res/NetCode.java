package com.alsavo.base.http.v2.res;

/**
 * Why a request failed: the server was not reached, it answered with an error status, or its answer
 * did not parse as the callback's type.
 */
public enum NetCode {
    NET_ERROR,
    HTTP_ERROR,
    PARSE_ERROR
}
