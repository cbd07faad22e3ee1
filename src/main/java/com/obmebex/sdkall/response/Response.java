/*
 * Holds the status code and message of one SDK server answer; both are set once in the constructor
 * and only read after that.
 */
package com.obmebex.sdkall.response;

/**
 * An SDK server answer: code 15 = success.
 */
public class Response {
    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
