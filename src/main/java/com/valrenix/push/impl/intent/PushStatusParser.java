/*
 * Reads response.status of a JSON reply and reports success only for error_code "0000". A missing
 * status or error_code leaves the stored code at its previous value, so the check fails on a fresh
 * instance. The parsed code and message stay in fields.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushStatusParser implements Serializable {
    final PushIntent intent;
    String errorCode;
    String errorMessage;

    private PushStatusParser(PushIntent intent) {
        super();
        this.intent = intent;
        this.errorCode = "";
        this.errorMessage = "";
    }

    PushStatusParser(PushIntent intent, byte unused) {
        this(intent);
    }

    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject statusObj = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("status")) {
                statusObj = responseObj.getJSONObject("status");
            }

            if (!statusObj.isNull("error_code")) {
                errorCode = statusObj.getString("error_code");
            }

            if (!statusObj.isNull("error_message")) {
                errorMessage = statusObj.getString("error_message");
            }

            // Text comparison: "0" or a numeric 0 does not match; only "0000" passes.
            return "0000".equals(errorCode);
        } catch (JSONException error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
