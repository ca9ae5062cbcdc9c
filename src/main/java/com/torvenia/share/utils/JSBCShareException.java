package com.torvenia.share.utils;

/** A share that cannot be made with the data given. */
public class JSBCShareException extends RuntimeException {
    public JSBCShareException(String message) {
        super(message);
    }
}
