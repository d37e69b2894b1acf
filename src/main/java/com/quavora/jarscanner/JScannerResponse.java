/*
 * Holds one scanner outcome for JSON output: on success, a flag plus the result already serialised
 * to a JSON string; on failure, a flag plus the error's full stack trace as text.
 */
package com.quavora.jarscanner;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JScannerResponse {
    private final boolean success;
    private final String payload;
    private String error = null;

    public JScannerResponse(boolean success, Object payload) throws JsonProcessingException {
        this.success = success;
        // The payload is kept as a JSON string, so serialising the whole response nests it as a
        // quoted string rather than as an object.
        this.payload = Main.mapper.writeValueAsString(payload);
        this.error = null;
    }

    public JScannerResponse(boolean success, Throwable error) {
        this.success = success;
        this.error = getStackTrace(error);
        this.payload = null;
    }

    private String getStackTrace(Throwable error) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace also writes any chained causes.
        error.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getPayload() {
        return payload;
    }

    public String getError() {
        return error;
    }

}
