/*
 * A single started flag backs the cookie, session and validity queries, and any of the three
 * response setters changes it, so those queries always agree. setBrowserDetected also arms a
 * one-time media bypass, which stays pending until setMediaBypassPending changes it;
 * isMediaBypassEnabled keeps following the detection flag itself. The cookie-reissue flag is
 * independent and changes only through its setter.
 */
package com.soldevia.security.util;

/**
 * Session state of one content server. Until a response has started, requests need no session
 * cookie; afterwards they must carry the one the server issued. A browser seen before that gets
 * one media request without the cookie, for its player, and the cookie is issued again.
 */
public class ClickTrackingState {

    private boolean started;
    private boolean browserDetected;
    private boolean mediaBypassPending;
    private boolean cookieReissue;

    public boolean isCookieCheckEnabled() {
        return started;
    }

    public boolean isSessionCheckEnabled() {
        return started;
    }

    public boolean isSessionValid() {
        return started;
    }

    public void setResponseStarted(boolean started) {
        this.started = started;
    }

    public void setHeadersSent(boolean started) {
        this.started = started;
    }

    public void setStreamStarted(boolean started) {
        this.started = started;
    }

    public void setBrowserDetected(boolean browserDetected) {
        // Setting detection to false also clears any pending bypass, and setting it to true again
        // arms a new one.
        this.browserDetected = browserDetected;
        this.mediaBypassPending = browserDetected;
    }

    public boolean isMediaBypassEnabled() {
        return browserDetected;
    }

    public boolean isMediaBypassPending() {
        return mediaBypassPending;
    }

    public void setMediaBypassPending(boolean mediaBypassPending) {
        this.mediaBypassPending = mediaBypassPending;
    }

    public boolean isCookieReissue() {
        return cookieReissue;
    }

    public void setCookieReissue(boolean cookieReissue) {
        this.cookieReissue = cookieReissue;
    }
}
