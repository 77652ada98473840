/*
 * Starts the Cordova web view on the bundled index page, turns on pinch and on-screen zoom, and
 * prints the device storage directories to standard output.
 */
package ca.valletor;

import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebSettings;

import org.apache.cordova.DroidGap;

public class LeafletTryActivity extends DroidGap
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.loadUrl("file:///android_asset/www/index.html");
		WebSettings settings = appView.getSettings();
		super.setIntegerProperty("loadUrlTimeoutValue",60000);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

        // These paths are printed for diagnostics only; the zip plugin reads its archive from a
        // download folder under the external storage directory.
        System.out.println("data:"+Environment.getDataDirectory());
        System.out.println("downloadcache:"+Environment.getDownloadCacheDirectory());        
        System.out.println("external:"+Environment.getExternalStorageDirectory());        
        System.out.println("cache:"+getExternalCacheDir());        
	}
	
	
}
