/*
 * Holds the status code and message of a response that carries no data, and turns them into an
 * LzyResponse with the same two values.
 */
package com.android.richcow.callback;

import java.io.Serializable;

/**
 * An envelope without data, read for LzyResponse<Void>.
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String msg;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.status = status;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
