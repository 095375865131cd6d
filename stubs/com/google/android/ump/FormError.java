// Stand-in for Google's User Messaging Platform (UMP) FormError: why a consent step failed.
package com.google.android.ump;

public class FormError {

    public static final class ErrorCode {
        public static final int INVALID_OPERATION = 3;
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
