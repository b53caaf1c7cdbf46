/*
 * Reports device memory in bytes. Available memory comes from ActivityManager, either raw or
 * formatted through CleanupToolView.formatSize. Total memory is parsed from the first line of
 * /proc/meminfo, and it reads as 0 if the file cannot be read.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;

import com.welrovan.sidebar.widget.CleanupToolView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class MemoryHelper {
   public static String getFormattedAvailMemory(Context context) {
      return CleanupToolView.formatSize(getAvailableMemory(context));
   }

   public static long getAvailableMemory(Context context) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
      return mi.availMem;
   }

   /**
    * The line is split on whitespace and the kB figure is converted to bytes. For example,
    * "MemTotal: 3809544 kB" gives tokens ["MemTotal:", "3809544", "kB"] and returns 3809544 * 1024
    * = 3900973056.
    */
   public static long getTotalMemory() {
      String memInfoPath = "/proc/meminfo";
      String firstLine;
      String[] tokens;
      long initial_memory = 0L;

      try {
         FileReader localFileReader = new FileReader(memInfoPath);
         BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
         firstLine = localBufferedReader.readLine();

         tokens = firstLine.split("\\s+");
         for (String num : tokens) {
            new StringBuilder().append(num).append("\t");
         }

         // first line is "MemTotal: <kB> kB"
         initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;
         localBufferedReader.close();

      } catch (IOException e) {
      }
      return initial_memory;
   }
}
