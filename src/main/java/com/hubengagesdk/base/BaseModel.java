package com.hubengagesdk.base;

/**
 * Envelope of every server answer: a success flag, the data, or the error message.
 */
public class BaseModel<T> {
    public boolean success;
    public T data;
    public String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
