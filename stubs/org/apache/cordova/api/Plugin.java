// Stand-in for Cordova's Plugin (no registry serves Cordova's old API).
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {

    public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
