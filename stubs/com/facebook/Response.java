// Stand-in for Facebook SDK 3.x com.facebook.Response: the answer to a Graph API Request.
package com.facebook;

public class Response {

    /**
     * Holds an Exception; the SDK's Response.getError returns a FacebookRequestError.
     */
    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    /** null when the request succeeded. */
    public Exception getError() {
        return error;
    }
}
