/*
 * Receives the HTTP status of a failed call from BaseObserver.onError.
 */
package com.zenvovel.http.interfaces;

public interface CodeErrorListener {
    void httpCodeError(int code);
}
