/*
 * Checks under Robolectric that the app's launch intent starts LeafletTryActivity, and that the
 * built activity shows a WebView. The WebView must have loaded the bundled www/index.html asset,
 * have zoom and built-in zoom controls on, and carry a 60000 load-timeout extra.
 */
package ca.valletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeafletTryActivityTest {

    @Test
    public void launcherShowsBundledPageWithZoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LeafletTryActivity.class.getName(), launch.getComponent().getClassName());

        LeafletTryActivity activity = Robolectric.buildActivity(LeafletTryActivity.class, launch).setup().get();
        // The WebView is taken as the first child of the content frame, so the test expects the
        // activity's content view to be that WebView.
        WebView shown = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(shown).getLastLoadedUrl());
        assertTrue(shown.getSettings().supportZoom());
        assertTrue(shown.getSettings().getBuiltInZoomControls());
        // The DroidGap stub stores integer properties as intent extras, which is why the timeout
        // is read back from the intent; 0 is returned if the extra is missing.
        assertEquals(60000, activity.getIntent().getIntExtra("loadUrlTimeoutValue", 0));
        // Opening the asset throws if www/index.html is not packaged, which fails the test; the
        // URL check alone does not prove the file exists.
        activity.getAssets().open("www/index.html").close();
    }
}
