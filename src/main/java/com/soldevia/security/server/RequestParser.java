package com.soldevia.security.server;

import com.soldevia.security.util.SecurityUtility;

/**
 * This class contains logic for parsing the http request. After parsing, this
 * class provides the detailed information about that request.
 *
 */
public class RequestParser {

    /**
     * This method parses the incoming request. Then it extracts request
     * url,type,cookie,user agent details and general information like GET,POST,
     * etc requests.
     *
     * @param requestHeader String
     * @param isAnonymized  boolean
     * @param isSameTask    boolean
     * @return RequestInfo
     */
    public static RequestInfo parse(final String requestHeader, final boolean isAnonymized, final boolean isSameTask) {
        String[] requestParams;
        // Lines are split on \n only, so a header line may keep a trailing \r until it is trimmed.
        // The first line needs at least two space-separated parts; "GET /a?b HTTP/1.1" gives type
        // GET and raw URL /a?b.
        String[] urlRandomString = requestHeader.split("\\n");
        String[] requestDetails = urlRandomString[0].split(" ");
        String requestUrl = SecurityUtility.extractPathSegment(requestDetails[1], isSameTask);
        // With isAnonymized, a path holding '?' and a name after it gives randomString (the part
        // before it) and fileName (the part after it). Otherwise both are null, which the handlers
        // refuse like any request for another path.
        if (isAnonymized) {
            requestParams = requestUrl.split("\\?");
        } else {
            requestParams = new String[]{null, null};
        }
        if (requestParams.length < 2) {
            requestParams = new String[]{null, null};
        }
        String cookie = "";
        String range = "";
        String userAgent = "";
        // Header names are matched case-sensitively at the start of a line. If a header repeats,
        // the last one wins.
        for (int i = 0; i < urlRandomString.length; i++) {
            if (urlRandomString[i].startsWith("Range")) {
                range = urlRandomString[i].split("Range:")[1].trim();

            }
            if (urlRandomString[i].startsWith("Cookie")) {
                cookie = urlRandomString[i].split("Cookie:")[1].trim();

                // The Cookie value is reduced by extractSessionId. A null result is passed on to
                // RequestInfo unchanged.
                cookie = SecurityUtility.extractSessionId(cookie,
                        isSameTask);

                if (cookie != null) {
                    cookie = cookie.trim();
                }

            }
            if (urlRandomString[i].startsWith("User-Agent")) {
                userAgent = urlRandomString[i].split("User-Agent:")[1];
                userAgent = userAgent.trim();

            }
        }
        // Argument order: raw URL, method, the extracted path as urlRandomString, then the two
        // query parts.
        RequestInfo newRequest = new RequestInfo(requestDetails[1].trim(), requestDetails[0]
                .trim(),
                requestUrl, requestParams[0], requestParams[1], cookie, range,
                userAgent);
        return newRequest;
    }
}
