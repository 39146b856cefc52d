/*
 * Writes log messages to Android logcat and, when file logging is configured, appends timestamped
 * lines to a file under the app's files/log directory. print gets the shared file through getFile,
 * which opens it on first use and replaces it after fifteen minutes. A failed write drops the
 * shared file so the next call reopens it, and switching file logging off closes it.
 */
package com.sellarel.jlimomapprototype.utils;

import android.util.Log;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	public static String		TAG	= Logger.class.getCanonicalName();
	private static LogFile		logFile;
	private Logger() {
	}
	
    /**
     * File names are precise only to the minute, while each written line carries milliseconds from
     * logTimeFormat.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    private static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

	public static void print(String aTag, String message) {

        if (!Config.ENABLE_LOGS) {
            return;
        }


		StringBuilder 	tag = new StringBuilder(aTag == null ? TAG : aTag);
		Log.i(tag.toString(), message);
		if (Config.WRITE_LOG_TO_FILE) {
			// Only the last dot-separated part of the tag goes into the file, so a tag such as
			// "com.x.Logger" is written as "Logger"; logcat still gets the full tag.
			String[] tags = tag.toString().split("\\.");
			String t = tags != null && tags.length > 0 ? tags[tags.length-1]: "NO_TAG";
			try {
	            LogFile file = getFile();
	            if (file != null && file.file != null) {
	            	file.file.write(("[" + logTimeFormat.format(new Date()) + "] " + t+" : "+message + "\n").getBytes("UTF-8"));
	            	file.file.flush();
	            }
	        } catch (Exception e) {
				Log.i(TAG, "write to file exception " + e.getMessage());
				// Clearing the shared file makes the next getFile open a new stream instead of
				// reusing the one that failed.
				synchronized (Logger.class) {
					logFile = null;
				}
	        }		
		} else {
			// With file logging off, any open file is closed and cleared, so turning the setting
			// back on starts a new file.
			if (logFile != null && logFile.file != null) {
				try {
					synchronized (Logger.class) {
						logFile.file.close();
						logFile = null;						
					}
				} catch (Exception e) {
				}
				
			}
		}
	}
	
	public static void print(String message) {
		print(null, message);
	}
	
	
	/**
	 * Returns null while the application context is missing; otherwise it creates the file on
	 * first use and swaps it for a fresh one once it is older than 900000 ms (15 × 60 × 1000).
	 */
	private static LogFile getFile() throws Exception {
		if (JLimoMapPrototype.getContext() == null)
			return null;

        if (logFile == null) {
			synchronized (Logger.class) {
				if (logFile == null) {
					File logDir = new File(JLimoMapPrototype.getContext().getFilesDir(), "log");
					if (!logDir.exists()) 
						logDir.mkdir();
					logFile = new LogFile(new FileOutputStream(new File(JLimoMapPrototype.getContext().getFilesDir(), "log/"+fileNameFormat.format(new Date())+".log")));
				}
			}
		} else {
			synchronized (Logger.class) {
				if (System.currentTimeMillis() - logFile.createTimeMs > 900000 || logFile.file == null) { // 15 min
					if (logFile.file != null)
						logFile.file.close();
					logFile = new LogFile(new FileOutputStream(new File(JLimoMapPrototype.getContext().getFilesDir(), "log/"+fileNameFormat.format(new Date())+".log")));
				}
			}
		}
		return logFile;
	}
	
	static class LogFile {
		final long 			createTimeMs;
		final FileOutputStream	file;
		public LogFile(FileOutputStream file) {
			this.createTimeMs = System.currentTimeMillis();
			this.file = file;
		}		
	}
	
}
