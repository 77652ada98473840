// Stand-in for Cordova's DroidGap activity (no registry serves Cordova's old API).
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {

    protected WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appView = new WebView(this);
        setContentView(appView);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    /** Keeps the value in the activity's intent extras under that name. */
    public void setIntegerProperty(String name, int value) {
        getIntent().putExtra(name, value);
    }
}
