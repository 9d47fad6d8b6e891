package util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import service.ServiceConn;

/**
 * The player's list cache: a file fileName in the folder APP_LOG under getRootFilePath().
 */
public class FileUtils {

    public static String APP_LOG = "DSP_HY";
    public static String fileName = "music_list.txt";

    /** The app's own files folder while the service runs, else external storage. */
    public static String getRootFilePath() {
        Context context = ServiceConn.getContext();
        return (context != null ? context.getFilesDir() : Environment.getExternalStorageDirectory()).getAbsolutePath();
    }

    private static File file(String dir, String name) {
        return new File(getRootFilePath() + "/" + dir, name);
    }

    public static boolean deleteFile(String dir, String name) {
        return file(dir, name).delete();
    }

    /** Appends text to the file, making its folder when missing. */
    public static void writeString2File(String dir, String name, String text) {
        File f = file(dir, name);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f, true)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The whole file at path in charset, or "" when it cannot be read. */
    public static String ReadFile2String(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return "";
        }
    }
}
