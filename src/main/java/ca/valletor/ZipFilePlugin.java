/*
 * Serves entries of one zip archive on external storage to JavaScript through Cordova's plugin
 * bridge. execute sends the open, close, read and read64 actions to the matching method, each of
 * which returns a PluginResult. Open ZipFile handles are cached in a static map keyed by path,
 * shared by all plugin instances and guarded by synchronizing on the map. read opens the archive
 * on demand, so callers need not call open first.
 */
package ca.valletor;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;

public class ZipFilePlugin extends Plugin{

    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String READ = "read";
    public static final String READ64 = "read64";

    /**
     * Keyed by absolute archive path; every access happens inside synchronized(files).
     */
    static HashMap<String, ZipFile> files = new HashMap<String, ZipFile>();

    @Override
    public PluginResult execute(String action, JSONArray args, String callback){
        PluginResult result;
        System.out.println("execute "+action+" args: "+args);
        try {
            if(action.equals(READ) || action.equals(READ64)){
                // Both read actions take the archive path and then the entry name; read64 only
                // switches the result to Base64 text.
                result = read(args.getString(0), args.getString(1), action.equals(READ64));
            }else if(action.equals(OPEN)){
                result = open(args.getString(0));

            }else if(action.equals(CLOSE)){
                result = close(args.getString(0));

            }else{
                result = new PluginResult(Status.INVALID_ACTION);
            }
        } catch (JSONException e) {
            result = new PluginResult(Status.JSON_EXCEPTION, e.getMessage());
        }
        return result;
    }

    public PluginResult open(String file){
        PluginResult result;
        // The argument is overwritten, so every call opens the same archive under the download
        // folder of external storage.
        file = Environment.getExternalStorageDirectory().toString()+"/download/stlmap64.zip";
        try {
            synchronized(files){
                // put returns the handle already cached for this path, and that handle is closed
                // so that reopening does not leave it open.
                ZipFile previous = files.put(file, new ZipFile(new File(file)));
                if(previous != null){
                    previous.close();
                }
            }
            result = new PluginResult(Status.OK);
            
        } catch (ZipException e) {
            result = new PluginResult(Status.ERROR, e.getMessage());
        } catch (IOException e) {
            result = new PluginResult(Status.ERROR, e.getMessage());
        }
        return result;
    }

    public PluginResult close(String file){
        // just completely ignore the input, and statically write the path in here
        file = Environment.getExternalStorageDirectory().toString()+"/download/stlmap64.zip";
        try {
            synchronized(files){
                if(files.containsKey(file)){
                    files.get(file).close();
                    files.remove(file);
                }
            }
        } catch (IOException e) {
            return new PluginResult(Status.ERROR, e.getMessage());
        } catch (NullPointerException e) {
            return new PluginResult(Status.ERROR, e.getMessage());
        }
        return new PluginResult(Status.OK);
    }


    public PluginResult read(String filezip, String file, boolean use64encoding){
        // just completely ignore the input, and statically write the path in here
        filezip = Environment.getExternalStorageDirectory().toString()+"/download/stlmap64.zip";
        String r = "";
        try {
            byte[] data;
            synchronized(files){
                if(!files.containsKey(filezip)){
                    // handle that it ain't opened, or couldn't open file
                    Log.d("ZipFilePlugin", "force load "+filezip);
                    // open's result is dropped; if opening failed, the map still has no entry, get
                    // returns null and the NullPointerException catch below reports ERROR.
                    open(filezip);
                }
                ZipFile zipfile = files.get(filezip);
                // getEntry returns null for an unknown entry name, which also ends in the
                // NullPointerException branch.
                ZipEntry entry = zipfile.getEntry(file);
                data = new byte[(int) entry.getSize()];
                // readFully blocks until the array is full, so the whole entry is held in memory
                // while the lock is held.
                new DataInputStream(zipfile.getInputStream(entry)).readFully(data);
            }
            if(use64encoding){
                // Base64.DEFAULT inserts line breaks.
                r = new String(Base64.encode(data, Base64.DEFAULT));
            }else{        
                // Decodes the bytes with the platform default charset; binary entries come back
                // intact only through the Base64 branch.
                r = new String(data);
            }
        } catch (IOException e) {
            System.out.println("zip read failed");            
            System.out.println(e.getMessage());
            return new PluginResult(Status.ERROR, e.getMessage());
        } catch (NullPointerException e) {
            System.out.println("zip read failed");
            System.out.println(e.getMessage());
            return new PluginResult(Status.ERROR, e.getMessage());
        }
        return new PluginResult(Status.OK, r);
    }
}
