// Stand-in for Cordova's PluginResult (no registry serves Cordova's old API).
package org.apache.cordova.api;

/**
 * Unlike Cordova, whose getStatus returns an int, this stub returns the enum.
 */
public class PluginResult {

    /**
     * Cordova's Status also has NO_RESULT and several exception kinds.
     */
    public enum Status { OK, ERROR, INVALID_ACTION, JSON_EXCEPTION }

    private final Status status;
    private final String message;

    /**
     * In this stub the message is left null; Cordova supplies a default text for the status.
     */
    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
