package com.sellarel.jlimomapprototype.utils;

import android.util.Log;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips log files kept under the app's files directory into a zip file in the same log folder.
 */
public class CompressUtils {

  public static final String TAG =CompressUtils.class.getName();
  
  private static final int BUFFER = 2048;

  // private constructor so the class won't be instantiated
  private CompressUtils() {

  }


  /*
   * Zips the given array of files to the destination zipfile name.
   * @param files (Input parameter) Names of files to zip.
   * @param zipfile (Input parameter) Name of zip file.
   * @param override (Input parameter) Specifies if any existing zip file is overridden.
   * @return (Output parameter) The zip file.
   * @exception Exception If error occurs during the operation.
   */
  public static File zip(String[] files, String zipfile, boolean override) throws Exception {
      // Both the zip and each input name are resolved under the app's files directory plus "log/",
      // so callers pass names relative to that folder.
      File f = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + zipfile);

      if (f.exists()) {
          if(!override) {
              throw new Exception("File exists and override parameter is not set.");
          }
          else {
              // With override set, any existing zip is deleted and written again from scratch.
              f.delete();
              f = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + zipfile);
          }
      }
      
      FileOutputStream dest = new FileOutputStream(f);
      ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
      byte data[] = new byte[BUFFER];
      for (int i = 0; i < files.length; i++) {
          Log.v(TAG, "Adding: " + files[i]);
          FileInputStream fi = new FileInputStream(new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + files[i]));
          BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
          // The entry name keeps only the part after the last slash, so inputs from different
          // subfolders with the same file name produce duplicate entry names.
          ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
          out.putNextEntry(entry);
          int count;

          while ((count = origin.read(data, 0, BUFFER)) != -1) {
              out.write(data, 0, count);
          }
          origin.close();
      }
      // Closing the zip stream writes the archive's central directory; without it the file is not
      // a readable zip.
      out.close();
      
      return f;
  }

}
