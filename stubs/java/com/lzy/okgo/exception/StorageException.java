/* Stand-in for OkGo 3.0.4's com.lzy.okgo.exception.StorageException: a download could not be written. */
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
