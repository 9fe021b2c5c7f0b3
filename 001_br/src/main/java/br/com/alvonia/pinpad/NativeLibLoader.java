package br.com.alvonia.pinpad;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeLibLoader {
    /**
     * Holds the name of the system property for the temp directory, not a path.
     */
    private static final String pathTempDir = "java.io.tmpdir";

    private static void SafeClose(OutputStream closeable)   {
        if ( closeable != null ) {
            try {
                closeable.close();
            }
            catch (IOException e) { e.printStackTrace(); }
        }
    }

    private static void SafeClose(InputStream closeable) {
        if ( closeable != null ) {
            try {
                closeable.close();
            }
            catch (IOException e) { e.printStackTrace(); }
        }
    }


    /**
     * @see {@link java.lang.System#loadLibrary(String)}
     *
     * @param path_name
     *            path and name of the library from jar to load
     *
     * @throws SecurityException
     *             See {@link java.lang.System#loadLibrary(String)}
     *
     * @throws UnsatisfiedLinkError
     *             See {@link java.lang.System#loadLibrary(String)}
     *
     * @throws NullPointerException
     *             See {@link java.lang.System#loadLibrary(String)}
     */
    public static void loadLibrary(String path_name) throws SecurityException, UnsatisfiedLinkError, NullPointerException {
        System.loadLibrary(path_name);
    }

    /**
     * Method to extract to extract library to run &#x52;&#x55;&#x4E; out of JAR
     * file
     *
     * @param path_eclipse
     *            path and name of the library from jar to load
     *
     * @throws IllegalArgumentException
     *             In case if the path to run does not start with /
     *
     * @throws IOException
     *             if file could not be created or after I/O error occurred
     *
     * @throws java.io.FileNotFoundException
     *             in case if the file does not exist or does not reach to
     *             read
     */
    public static void loadLibraryFromJar(String path_eclipse, Context mContext, String path_AS) throws IOException {
        String prefix = "", suffix = null;

        // getResourceAsStream on a class treats a leading '/' as a classpath-root path, so a
        // relative path is rejected here.
        if (!path_eclipse.startsWith("/")) {
            throw new IllegalArgumentException("The path has to be absolute(start with '/').");
        }

        String[] parts = path_eclipse.split("/");

        String filename = (parts.length > 1) ? parts[parts.length - 1] : null;
        if (filename != null) {
            // Splits at the first dot only: "libfoo.so.1" gives prefix "libfoo" and suffix ".1".
            parts = filename.split("\\.", 2);
            prefix = parts[0];
            suffix = (parts.length > 1) ? "." + parts[parts.length - 1] : null;
        }

        // Check if the filename is okay
        if (filename == null || prefix.length() < 3) {
            throw new IllegalArgumentException("The filename has to be at least 3 characters long.");
        }

        String packageName = mContext.getPackageName();
        // Removes copies left by earlier runs before a new one is extracted, so the cache does not
        // keep growing with one copy per load.
        deleteExtractedLibFromPath( "/data/data/" + packageName + "/cache/" , prefix);
        File temp = File.createTempFile(prefix, suffix, new File("/data/data/" + packageName + "/cache/"));
        // Android processes are usually killed rather than exiting normally, so the sweep above
        // does the reliable cleanup.
        temp.deleteOnExit();

        if (!temp.exists()) {
            throw new FileNotFoundException("File " + temp.getAbsolutePath() + " does not exist.");
        }

        byte[] buffer = new byte[1024];
        int readBytes;
        InputStream is = null;
        OutputStream os = null;

        try {
            is = GPINpad.class.getResourceAsStream(path_eclipse); //eclipse
            if ( is == null ){
                is = GPINpad.class.getResourceAsStream(path_AS); //android Studio
                if ( is == null ){
                    SafeClose(is);
                    throw new FileNotFoundException("File " + path_eclipse + " or " + path_AS + " was not found inside JAR.");
                }
            }
            os = new FileOutputStream(temp);

            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
        } finally {
            SafeClose(os);
            SafeClose(is);
        }

        // Loading happens only after both streams are closed, so the file is fully written.
        try{
            System.load(temp.getAbsolutePath());
        }catch (UnsatisfiedLinkError Ex){
            // A link failure is reported as FileNotFoundException so callers handle one
            // IOException type.
            throw new FileNotFoundException("File " + temp.getAbsolutePath() + " was not load inside JAR.");
        }

    }

    private static void deleteExtractedLibFromPath(String pathFolder, String prefix){
        File folder = new File(pathFolder);
        File[] listOfFiles = folder.listFiles();
        if ( listOfFiles != null ){
            for (File tmpFile : listOfFiles) {
                String fileName = tmpFile.getName();
                // The prefix usually has no dot, so it is matched unchanged; any file starting
                // with it is deleted.
                if (tmpFile.isFile() && fileName.startsWith(getFileNameWithoutExtension(prefix))){
                    tmpFile.delete();
                }
            }
        }

    }

    @SuppressWarnings("unused")
    private static String adjustPath(String path) {
        return (path.charAt(path.length()-1) == SEPARATOR.charAt(0)) ?
                path.substring(0,path.length()-1) : path;
    }

    /**
     * {@link java.io.File#separator}
     */
    private static final String SEPARATOR = System.getProperty("file.separator");

    private static String getFileNameWithoutExtension(String fileName) {
        for (int i = fileName.length() - 1; i >= 0; i--) {
            if (fileName.charAt(i) == '.')
                return fileName.substring(0, i);
        }
        return fileName;
    }
}
