/*
 * Stand-in for com.tencent.mbox.cp.ResponseInfo of the community client (see MBoxClient): the
 * result code of a request, 0 for success and -1 for failure, and the text it returned.
 */
package com.tencent.mbox.cp;

public final class ResponseInfo {

    private int code;
    private String message;

    public ResponseInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
