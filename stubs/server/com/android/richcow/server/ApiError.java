// Part of the stand-in for the app's backend: a refused request, answered as {"status":status,"msg":msg}.
package com.android.richcow.server;

public final class ApiError extends Exception {
    public final int status;

    public ApiError(int status, String msg) {
        super(msg);
        this.status = status;
    }

    /** A refusal with the usual error status 500 and a message for the user. */
    public ApiError(String msg) {
        this(500, msg);
    }
}
