/*
 * Holds the parts of one HTTP request as RequestParser extracts them: the raw URL and method, the
 * path segment, the two trimmed halves of an anonymized path, the session cookie, the user agent
 * and the Range header. The constructor also turns the Range header into numeric start and end
 * offsets, using 0 for any bound it cannot read. Only userAgent can change after construction.
 */
package com.soldevia.security.server;

/**
 * This class contains various information about http request.
 *
 */
public class RequestInfo {

    private String requestUrl;
    private String requestType;
    private String urlRandomString;
    private String fileName;
    private String randomString;
    private String cookie;
    private String rangeHeader;
    private long startRange;
    private long endRange;
    private String userAgent;

    /**
     * @param url          String
     * @param type         String
     * @param random       String
     * @param randomString String
     * @param fileName     String
     * @param cookie       String
     * @param range        String
     * @param userAgent    String
     */
    public RequestInfo(final String url, final String type, final String random, final String randomString, final String fileName, final String cookie, final String range, final String userAgent) {
        this.requestUrl = url;
        this.requestType = type;
        this.urlRandomString = random;
        this.cookie = cookie;
        this.userAgent = userAgent;

        // Null values stay null; only non-null values are trimmed.
        if (randomString != null) {
            this.randomString = randomString.trim();
        }

        if (fileName != null) {
            this.fileName = fileName.trim();
        }
        // A null or blank range leaves rangeHeader null; a non-blank range is stored as given,
        // without trimming.
        if (range != null && (range.trim().length() != 0)) {
            this.rangeHeader = range;
        }

        // Example: "bytes=100-199" gives 100. A null rangeHeader throws NullPointerException and a
        // value with no '=' throws ArrayIndexOutOfBoundsException; both are caught and give 0.
        try {
            this.startRange = Long.parseLong(this.rangeHeader.split("=")[1]
                    .split("-")[0]);
        } catch (Exception e) {
            this.startRange = 0;
        }

        // Example: "bytes=100-199" gives 199, while the open range "bytes=100-" splits into one
        // element, so index 1 throws and endRange becomes 0.
        try {
            this.endRange = Long.parseLong(this.rangeHeader.split("=")[1]
                    .split("-")[1]);
        } catch (Exception e) {
            this.endRange = 0;
        }
    }

    /**
     * @return the cookie
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the url
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * @return the type
     */
    public String getRequestType() {
        return requestType;
    }

    /**
     * @return the random
     */
    public String getRandomString() {
        return randomString;
    }

    /**
     * @return the range
     */
    public String getRange() {
        return rangeHeader;
    }

    /**
     * @return the startRange
     */
    public long getStartRange() {
        return startRange;
    }

    /**
     * @return the endRange
     */
    public long getEndRange() {
        return endRange;
    }

    /**
     * @return the urlRandomString
     */
    public String getUrlRandomString() {
        return urlRandomString;
    }

    /**
     * @return userAgent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The only mutator; every other field is fixed at construction.
     */
    public void setUserAgent(String paramString) {
        this.userAgent = paramString;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String url = "Request Url: " + requestUrl;
        String random = "Random String: " + randomString;
        String urlRandom = "Url Random String: " + urlRandomString;
        String fileNm = "fileName" + fileName;
        String cook = "Cookie: " + cookie;
        String rangeTxt = "Range: " + rangeHeader;
        String startTxt = "Start Range: " + startRange;
        String endTxt = "End Range: " + endRange;
        String type = "Request Type: " + requestType;
        String agent = "User Agent: " + userAgent;
        // The labelled parts are joined with no separators between them.
        return url + random + urlRandom + fileNm + cook + rangeTxt + startTxt + endTxt + type + agent;
    }
}
