/*
 * Unchecked, so builders can throw it without declaring it.
 */
package com.renravik.apihelper;

/**
 * Thrown by a service builder when the values it was given cannot make a request.
 */
public class ServicesException extends RuntimeException {

    public ServicesException(String message) {
        super(message);
    }
}
