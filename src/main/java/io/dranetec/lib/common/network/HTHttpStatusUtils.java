/*
 * Turns a failed Volley request into one readable error string, or into an unchecked exception
 * that carries that string. getMessage decodes the response body, then picks a fixed explanation
 * for the HTTP status code. It formats the result as "code: explanation body". getException only
 * wraps that same text, so both entry points always produce the same wording.
 */
package io.dranetec.lib.common.network;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class HTHttpStatusUtils {

    private static final String TAG = HTHttpStatusUtils.class.getSimpleName();

    /**
     * Each constant is placed between the numeric status and the decoded server body. The server's
     * own text follows it, separated by a single space.
     */
    private static final String SC_UNAUTHORIZED = "Auth Failure: Unauthorized \u2013 Verify your API key. You must use a valid publishable key.";
    private static final String SC_FORBIDDEN = "Forbidden: You don\u2019t have permission to access the resource.";
    private static final String SC_NOT_FOUND = "Not Found: The resource does not exist.";
    private static final String SC_BAD_REQUEST = "Bad Request: The request could not be understood by the server due to malformed syntax.";
    private static final String SC_NOT_ACCEPTABLE = "Not Acceptable: You requested a format that isn\u2019t json.";
    private static final String SC_TOO_MANY_REQUESTS = "Too Many Requests: You\u2019ve hit the rate limit for your account.";
    private static final String SC_INTERNAL_SERVER_ERROR = "Internal Server Error: There was an error on the server and we have been notified. Try again later.";
    private static final String SC_SERVICE_UNAVAILABLE = "Service Unavailable: We\u2019re temporarily offline for maintenance. Please try again later.";
    private static final String SC_GONE = "Gone: The requested resource has been removed from our servers.";
    private static final String SC_METHOD_NOT_ALLOWED = "Method Not Allowed: You tried to access a resource with an invalid method.";

    /**
     * Returns the generic fallback when the error carries no network response at all. Otherwise
     * the body is decoded first, so that any listed status can append it.
     */
    public static String getMessage(VolleyError error) {

        // Starts empty so that, if decoding throws, the message still builds. It then ends with a
        // trailing space and no body text.
        String response = "";
        if (error.networkResponse == null)
            return "Something went wrong. Try again later";

        try {
            // Decodes the raw body bytes with the charset that HttpHeaderParser reads from the
            // response headers, using Volley's default when none is named.
            response = new String(
                    error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String errorMessage;

        // Example: a 404 whose body is {"e":"x"} yields "404: Not Found: The resource does not
        // exist. {"e":"x"}".
        switch (error.networkResponse.statusCode) {
            case 400:
                errorMessage = error.networkResponse.statusCode + ": " + SC_BAD_REQUEST + " " + response;
                break;
            case 401:
                errorMessage = error.networkResponse.statusCode + ": " + SC_UNAUTHORIZED + " " + response;
                break;
            case 403:
                errorMessage = error.networkResponse.statusCode + ": " + SC_FORBIDDEN + " " + response;
                break;
            case 404:
                errorMessage = error.networkResponse.statusCode + ": " + SC_NOT_FOUND + " " + response;
                break;
            case 405:
                errorMessage = error.networkResponse.statusCode + ": " + SC_METHOD_NOT_ALLOWED + " " + response;
                break;
            case 406:
                errorMessage = error.networkResponse.statusCode + ": " + SC_NOT_ACCEPTABLE + " " + response;
                break;
            case 410:
                errorMessage = error.networkResponse.statusCode + ": " + SC_GONE + " " + response;
                break;
            case 429:
                errorMessage = error.networkResponse.statusCode + ": " + SC_TOO_MANY_REQUESTS + " " + response;
                break;
            // These four 5xx codes share a single explanation text, and each still keeps its own
            // number in front.
            case 500:
            case 502:
            case 503:
            case 504:
                errorMessage = error.networkResponse.statusCode + ": " + SC_INTERNAL_SERVER_ERROR + " " + response;
                break;
            case 501:
                errorMessage = error.networkResponse.statusCode + ": " + SC_SERVICE_UNAVAILABLE + " " + response;
                break;
            // Any unlisted code, 2xx and 3xx included, returns only the generic text, and the
            // decoded body is discarded.
            default:
                errorMessage = "Something went wrong. Try again later";
                break;
        }

        return errorMessage;
    }

    /**
     * No cause is attached, so the exception holds the message text but not the original
     * VolleyError or its stack trace.
     */
    public static Exception getException(VolleyError error) {
        return new RuntimeException(getMessage(error));
    }

}
