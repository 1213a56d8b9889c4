/*
 * Static helpers that copy, move, delete and recursively copy files named by a directory plus a
 * file name, joined with the platform separator. Errors are logged and not thrown. A caller learns
 * of a failure only by checking the file system, which is what moveFile does before it deletes.
 */
package com.zenlara.mentor.tripfiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class TripFileUtil  {

    private static Logger LOG = Logger.getLogger("TripFileUtil");


    /**
     * copyFile logs and swallows its errors, so the source is deleted only when the destination
     * file exists with the source's length.
     */
    public static void moveFile(String sourceDir, String fileName, String destDir) {

        copyFile(sourceDir, fileName, destDir);
        File copied = new File(destDir + File.separator + fileName);
        if (copied.isFile() && copied.length() == new File(sourceDir + File.separator + fileName).length()) {
            deleteFile(sourceDir, fileName);
        }
    }

    public static void copyFile(String sourceDir, String fileName, String destDir) {

        try {

            File file = new File(destDir);

            if (!file.exists()) {
                // mkdirs also creates missing parent folders, so the output stream below can open
                // its file.
                file.mkdirs();
            }

            // try-with-resources closes both streams even if a read or write throws partway
            // through.
            try (InputStream in = new FileInputStream(sourceDir + File.separator + fileName);
                    OutputStream out = new FileOutputStream(destDir + File.separator + fileName)) {
            // Copies in 1 KB chunks and writes only the bytes actually read. For a 1324-byte file
            // the last write is 300 bytes, and read then returns -1 to end the loop.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            in.close();

            // write the output file (You have now copied the file)
            out.flush();
            out.close();
            }

        } catch (FileNotFoundException e) {

            LOG.error("file not found", e);
        } catch (Exception e) {

            LOG.error("Error copying file", e);
        }
    }

    public static void deleteFile(String dir, String fileName) {

        try {

            File srcfile = new File(dir + File.separator + fileName);
            // The boolean that delete returns is ignored. The catch only sees thrown exceptions.
            srcfile.delete();
        } catch (Exception e) {

            LOG.error("Error deleting file: " + dir + File.separator + fileName, e);
        }
    }

    public static void copyFolder(String sourcePath, String destPath) {


        File sourceDir = new File(sourcePath);

        if (!(sourceDir.exists() && sourceDir.isDirectory())) {
            LOG.error("copyFolder failed. source folder not a directory or doesn't exist. " + sourcePath);
            return;
        }

        // The copy lands under destPath in a folder with the source's name, so
        // copyFolder("/a/trips", "/b") fills /b/trips.
        File destDir = new File(destPath+File.separator, sourceDir.getName());

        if(!destDir.exists()) {
            destDir.mkdirs();
        }

        // Subfolders recurse with destDir as their new parent, so the nesting is reproduced level
        // by level.
        for(File file: sourceDir.listFiles()) {

            if(file.isDirectory()) {

                copyFolder(file.getAbsolutePath(), destDir.getAbsolutePath());
            }
            else {

                copyFile(sourceDir.getAbsolutePath(), file.getName(), destDir.getAbsolutePath());
            }
        }
    }
}
