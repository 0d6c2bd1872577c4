/*
 * Gives each install a stable identifier. The first call writes a random UUID to a file in the
 * app's files directory; later calls read it back and cache it in a static field under the class
 * lock.
 */
package com.privodor.launchers10.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

  private static String sID = null;
  private static final String INSTALLATION = "INSTALLATION";

  public synchronized static String id(Context context) {
    if (sID == null) {
      File installation = new File(context.getFilesDir(), INSTALLATION);
      try {
        if (!installation.exists()) {
          writeInstallationFile(installation);
        }
        sID = readInstallationFile(installation);
      } catch (Exception e) {
        e.printStackTrace();
        // This fallback is never written to the file, so it can change between processes; for
        // example, 255 ms would give "ff".
        sID=Long.toHexString(System.currentTimeMillis());
      }
    }
    return sID;
  }

  private static String readInstallationFile(File installation) throws IOException {
    RandomAccessFile f = new RandomAccessFile(installation, "r");
    byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    return new String(bytes);
  }

  private static void writeInstallationFile(File installation) throws IOException {
    FileOutputStream out = new FileOutputStream(installation);
    String id = UUID.randomUUID().toString();
    try {
      out.write(id.getBytes());
    } catch (IOException e) {
      // Removes a partly written file so the next call creates a new UUID instead of reading a
      // broken one.
      installation.delete();
      throw e;
    } finally {
      out.close();
    }
  }
}
