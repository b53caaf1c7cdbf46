/*
 * Static helpers for memory figures in bytes: available memory comes from ActivityManager, and
 * total memory is parsed from the first line of /proc/meminfo.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class MemoryUtils {
	public static void releaseCaches(Context context) {
		
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

    public static long getTotalMemory() {
		   String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		   String firstLine;
		   String[] fields;
		   long initial_memory = 0;		   

		   try {
		    FileReader fileReader = new FileReader(memInfoPath);
		    BufferedReader bufferedReader = new BufferedReader(
		      fileReader, 8192);
		    firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

		    fields = firstLine.split("\\s+");
		    for (String num : fields) {
		     new StringBuilder().append(num).append("\t");
		    }

		    // 获得系统总内存，单位是KB，乘以1024转换为Byte
		    initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;
		    bufferedReader.close();
		   } catch (IOException e) {
		   }
		   return initial_memory;
		  }
}
