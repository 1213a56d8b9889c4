/*
 * Holds the outcome of an operation: a success flag, an integer status, a message and an untyped
 * payload. The constructor sets all four, and only message has a setter afterwards.
 */
package com.zenlara.mentor.network.model;

public class GenericResponse {
    boolean successful;
    int status;
    String message;
    /**
     * Typed as Object, so callers must cast getResponseObject() to the type they expect; a wrong
     * cast fails with ClassCastException at the caller.
     */
    Object responseObject;

    public GenericResponse(boolean successful, int status, String message, Object responseObject) {
        this.successful = successful;
        this.status = status;
        this.message = message;
        this.responseObject = responseObject;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        return "GenericResponse{" +
                "successful=" + successful +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", responseObject=" + responseObject +
                '}';
    }
}
