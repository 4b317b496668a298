/*
 * Provides storage helpers: creating and deleting directories, writing a string to a file,
 * choosing picture folders on primary or removable external storage, and sorting file lists with
 * Apache Commons IO comparators. The SD-card lookups treat the second entry from
 * ContextCompat.getExternalFilesDirs as the removable card and the first as primary storage. Most
 * failed path lookups return an empty string or null instead of throwing. Only save is an instance
 * method; the rest are static.
 */
package de.renlarix.deepskycamera.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import de.renlarix.deepskycamera.main.DeepSkyCamera;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.comparator.ExtensionFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.comparator.SizeFileComparator;

public class FileUtils {

    /**
     * Returns true only when the directory did not exist and mkdir created it. An existing path
     * returns false, and mkdir does not create missing parents.
     */
    public static boolean createSubDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            return f.mkdir();
        }
        return false;
    }

    /**
     * Deletes depth first so each directory is already empty when its own delete runs. Results of
     * delete are ignored. If listFiles returns null, the directory delete is still attempted.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * FileWriter is opened without the append flag, so the file is overwritten. IOExceptions are
     * only logged, so the caller cannot tell whether the write succeeded.
     */
    public void save(String str, File f) {
        try (FileWriter fileWriter = new FileWriter(f);
             BufferedWriter bufWriter = new BufferedWriter(fileWriter)) {
            bufWriter.write(str);
            // try-with-resources closes both writers again afterwards, and closing an already
            // closed writer has no effect.
            bufWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "save; " + e.getMessage());
        }
    }

    /**
     * With one volume this returns the primary Pictures folder, with exactly two it returns the
     * second, and with three or more it returns an empty string. A null entry, which
     * getExternalFilesDirs gives for unavailable storage, ends in the caught NullPointerException
     * and also yields an empty string.
     */
    public static String getPathToSDCard(Context context) {
        String path = "";
        try {
            File[] dirsToScan = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES);
            if (dirsToScan != null && 0 < dirsToScan.length) {
                if (1 == dirsToScan.length) {
                    path = dirsToScan[0].getAbsolutePath();
                }
                if (2 == dirsToScan.length) {
                    path = dirsToScan[1].getAbsolutePath();
                }
            }
        } catch (NullPointerException e) {
            Log.e("DeepSkyCamera", "getPathToSDCard; " + e.getMessage());
        }
        return path;
    }

    /**
     * True only for exactly two external file directories, the same case in which getPathToSDCard
     * picks the second entry.
     */
    public static boolean hasSDCard(Context context) {
        File[] dirsToScan = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES);
        if (dirsToScan != null && 0 < dirsToScan.length && 2 == dirsToScan.length) {
            return true;
        }
        return false;
    }

    public static String getPrivateStorageLocation() {
        // Builds the path from the shared external storage root and a fixed package folder instead
        // of asking the Context.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/de.renlarix.deepskycamera/files/Pictures";
    }

    public static String getPrivateSdCardStorageLocation(Context context) {
        // Delegates to getPathToSDCard, so the result can also be the primary volume or an empty
        // string.
        return getPathToSDCard(context);
    }

    public static String getPrivateStorageLocationForDNG14Conversion(Context context) {
        // A null context or unavailable storage returns null. Otherwise the temp folder is created
        // on first use.
        if (null != context) {
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (null == picturesDir) {
                return null;
            }
            // The temp folder sits under the app's Pictures directory. mkdir's result is ignored,
            // so the path is returned even if creation fails.
            File tempDir = new File(picturesDir.getAbsolutePath() + "/temp");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            return tempDir.getAbsolutePath();
        }
        return null;
    }

    public static File getPrivateDirectory(Context context) {
        File outputDir = null;
        try {
            // Asks for the external file directories with an empty type name, then appends
            // /Pictures to the first entry. With an empty or null array, or any exception
            // (including a null first entry), it falls back to getExternalFilesDir for Pictures,
            // which can itself return null.
            File[] dirsToScan = ContextCompat.getExternalFilesDirs(context, "");
            if (dirsToScan != null) {
                if (0 < dirsToScan.length) {
                    outputDir = dirsToScan[0];
                    outputDir = new File(outputDir.getAbsolutePath() + "/Pictures");
                } else {
                    outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (null != outputDir) {
                        outputDir = new File(outputDir.getAbsolutePath());
                    }
                }
            } else {
                outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (null != outputDir) {
                    outputDir = new File(outputDir.getAbsolutePath());
                }
            }
        } catch (Exception ex){
            outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (null != outputDir) {
                outputDir = new File(outputDir.getAbsolutePath());
            }
        }
        return outputDir;
    }

    /**
     * Applies the same volume rule as getPathToSDCard, but to the app-specific DCIM folders rather
     * than the public DCIM directory.
     */
    public static String getPathToSDCardGallery(Context _context) {
        String path = "";
        try {
            String folder = Environment.DIRECTORY_DCIM;
            File d2 = Environment.getExternalStorageDirectory();
            File d3Dmirror = Environment.getExternalStoragePublicDirectory(folder);
            File[] dirsToScan = ContextCompat.getExternalFilesDirs(_context, folder);
            if (dirsToScan != null && 0 < dirsToScan.length) {
                if (1 == dirsToScan.length) {
                    path = dirsToScan[0].getAbsolutePath();
                }
                if (2 == dirsToScan.length) {
                    path = dirsToScan[1].getAbsolutePath();
                }
            }
        } catch (NullPointerException e) {
            Log.e("DeepSkyCamera", "getPathToSDCard; " + e.getMessage());
        }
        return path;
    }

    /**
     * The result depends only on the public DCIM directory. The DeepSkyCamera folder is not
     * created here.
     */
    public static File getDefaultPaths(DeepSkyCamera camera) {
        String folder = Environment.DIRECTORY_DCIM;
        File dcimInternal = Environment.getExternalStoragePublicDirectory(folder);
        File defaultDir = new File(dcimInternal.getAbsolutePath() + "/DeepSkyCamera");
        return defaultDir;
    }

    /**
     * sort picks the key (0 name, 1 last modified, 2 extension, 3 size) and sort_order the
     * direction (0 comparator order, 1 reverse). Any other value leaves the list as given. The
     * list is sorted in place and the same object is returned.
     */
    public static ArrayList<File> sort(ArrayList<File> dir_files, int sort, int sort_order) {
        try {
            if ( sort == 0 ) {
                if ( sort_order == 0 ) {
                    Collections.sort(dir_files, NameFileComparator.NAME_COMPARATOR);
                }
                if ( sort_order == 1 ) {
                    Collections.sort(dir_files, NameFileComparator.NAME_REVERSE);
                }
            }
            if ( sort == 1 ) {
                if ( sort_order == 0 ) {
                    Collections.sort(dir_files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                }
                if ( sort_order == 1 ) {
                    Collections.sort(dir_files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
            }
            if ( sort == 2 ) {
                if ( sort_order == 0 ) {
                    Collections.sort(dir_files, ExtensionFileComparator.EXTENSION_COMPARATOR);
                }
                if ( sort_order == 1 ) {
                    Collections.sort(dir_files, ExtensionFileComparator.EXTENSION_REVERSE);
                }
            }
            if ( sort == 3 ) {
                if ( sort_order == 0 ) {
                    Collections.sort(dir_files, SizeFileComparator.SIZE_COMPARATOR);
                }
                if ( sort_order == 1 ) {
                    Collections.sort(dir_files, SizeFileComparator.SIZE_REVERSE);
                }
            }
        } catch (java.lang.NoSuchMethodError nsme ) {
            // A NoSuchMethodError during sorting is logged, and the list is returned in whatever
            // order it has at that point.
            Log.e("DeepSkyCamera","NoSuchMethodError: " + nsme.getMessage());
        }
        return dir_files;
    }
}
