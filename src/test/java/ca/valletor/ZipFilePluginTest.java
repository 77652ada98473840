/*
 * Drives the ZipFilePlugin the way Cordova would. setUp writes a two-entry zip to external
 * storage, finds the plugin class named in the ca.obmelio config.xml and instantiates it by
 * reflection. Each test then calls execute through exec with an action and string arguments. The
 * tests cover open, plain and Base64 reads, close, a read after close, and the error statuses, and
 * tearDown closes "x" after every test.
 */
package ca.valletor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays Cordova's part: loads the plugin that config.xml names and calls execute. */
@RunWith(RobolectricTestRunner.class)
public class ZipFilePluginTest {

    /**
     * Filled from Random(42) in setUp, so each run writes the same bytes and the Base64 read can
     * be compared byte for byte.
     */
    private final byte[] tile = new byte[150000];
    private File archive;
    private Plugin plugin;

    @Before
    public void setUp() throws Exception {
        new Random(42).nextBytes(tile);
        // The actions pass only the key "x" and entry names, never this path, so the tests depend
        // on the plugin finding the archive at this location by itself.
        archive = new File(Environment.getExternalStorageDirectory(), "download/stlmap64.zip");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("index.txt"));
            zip.write("tiles".getBytes());
            zip.putNextEntry(new ZipEntry("tile.png"));
            zip.write(tile);
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier returns 0 when no config resource exists in package ca.obmelio, and getXml
        // then throws, so a missing config.xml fails in setUp.
        XmlResourceParser config = res.getXml(res.getIdentifier("config", "xml", "ca.obmelio"));
        while (config.next() != XmlResourceParser.END_DOCUMENT) {
            // Every parser event is checked; the element whose name attribute is ZipFilePlugin
            // gives the class name in its value attribute. If none matches, plugin stays null and
            // exec throws.
            if ("ZipFilePlugin".equals(config.getAttributeValue(null, "name"))) {
                plugin = (Plugin) Class.forName(config.getAttributeValue(null, "value")).newInstance();
            }
        }
    }

    @After
    public void tearDown() {
        // The result is ignored because some tests have already closed the archive or deleted it.
        exec("close", "x");
    }

    private PluginResult exec(String action, String... args) {
        return plugin.execute(action, new JSONArray(Arrays.asList(args)), "ZipFilePlugin0");
    }

    @Test
    public void openReadRead64CloseAndReopenOnRead() {
        assertEquals(Status.OK, exec("open", "x").getStatus());
        assertEquals("tiles", exec("read", "x", "index.txt").getMessage());
        assertArrayEquals(tile, Base64.decode(exec("read64", "x", "tile.png").getMessage(), Base64.DEFAULT));
        assertEquals(Status.OK, exec("close", "x").getStatus());
        // This read comes after close, so it only returns the text if read opens the archive again
        // by itself.
        assertEquals("tiles", exec("read", "x", "index.txt").getMessage());
    }

    @Test
    public void errorPaths() {
        assertEquals(Status.INVALID_ACTION, exec("unzip", "x").getStatus());
        // With the entry name missing, the plugin must return JSON_EXCEPTION with a message
        // instead of throwing.
        PluginResult oneArgument = exec("read", "x");
        assertEquals(Status.JSON_EXCEPTION, oneArgument.getStatus());
        assertNotNull(oneArgument.getMessage());
        assertEquals(Status.ERROR, exec("read", "x", "absent.png").getStatus());
        archive.delete();
        assertEquals(Status.ERROR, exec("open", "x").getStatus());
    }
}
