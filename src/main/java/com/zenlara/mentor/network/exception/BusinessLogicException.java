/*
 * Unchecked exception carrying only a message; methods throwing it need no throws clause.
 */
package com.zenlara.mentor.network.exception;

public class BusinessLogicException extends RuntimeException {

    public BusinessLogicException(String message) {
        super(message);
    }
}
