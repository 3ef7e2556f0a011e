/*
 * Writes log messages to the Android log and, for info, warning and error levels, also appends
 * them to a per-day text file in a logs folder under the app's external files directory. init must
 * run first: it creates or purges that folder, builds both date formats and picks today's file.
 * Until then writeInFile returns at once because logFile is null, and representTime needs the
 * entry format that init sets. All state is static and shared by every call. Each file write
 * rechecks the date and switches to a new file when the day has changed.
 */
package com.garvavel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to display log in console and in file
 */

public final class LogUtils {

    private static final String TAG = "garvavel";
    private static final boolean DBG_ENABLED = false;
    private static final boolean INFO_ENABLED = true;
    private static final boolean ERR_ENABLED = true;

    private static final String LOG_FILE_PREFIX = "log_";
    private static final String LOG_DIR_NAME = "logs";
    private static final String LOG_FILE_EXT = ".txt";

    // sharedPreferences keys
    private static final String PREF_LAST_PURGE_TS = "LLP"; //last log purge timestamp
    private static final String PREF_FORCED_PURGE = "FLP"; //forced log purge

    /**
     * Seven days. When init finds the folder and the stored last-purge time is at least this old,
     * it clears the folder.
     */
    private static final long PURGE_THRESHOLD_MS = TimeUnit.DAYS.toMillis(7);

    private static File rootFolder;
    /**
     * Used for the timestamp at the start of each file line, and by representTime.
     */
    private static DateFormat logEntryDateFormat; // e.g. 05-01-2018 11:23:00
    /**
     * Gives the yyyy-MM-dd stamp that goes into each daily file name.
     */
    private static DateFormat logFileDateFormat;

    /**
     * Stamp of the file now in use; checkLog compares it with the current date to detect a new
     * day.
     */
    private static String logFileTimestamp;
    private static File logFile;
    private static String logPath;

    private LogUtils() {
        // Utility class
    }

    /**
     * Call once before logging, with a context whose external files directory is available; it
     * also runs again safely, re-evaluating the purge.
     */
    public static void init(Context context) {
        rootFolder = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);

        // A purge is considered only when the folder already existed; a newly created folder is
        // left empty.
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        } else {
            // Purge logs folder when needed
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            long lastPurgeTimestamp = preferences.getLong(PREF_LAST_PURGE_TS, -1);
            // Defaults to true, so the first init that finds an existing folder with no stored
            // flag clears it; the flag is then stored as false.
            boolean isForcedPurge = preferences.getBoolean(PREF_FORCED_PURGE, true);
            // A missing timestamp (-1) never counts as expired. For example, a last purge eight
            // days ago gives 8 >= 7 days, so the folder is cleared.
            boolean thresholdExceeded = lastPurgeTimestamp > 0 && (System.currentTimeMillis() - lastPurgeTimestamp) >= PURGE_THRESHOLD_MS;

            if (isForcedPurge || thresholdExceeded) {
                if (rootFolder.isDirectory()) {
                    // Deletes every entry, including a file from earlier today, before today's
                    // file reference is built below.
                    for (File file : rootFolder.listFiles()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            Log.e(TAG, "log cleanup, failed to delete " + file.getName(), e);
                        }
                    }
                }

                // Persist current time
                preferences.edit().putLong(PREF_LAST_PURGE_TS, System.currentTimeMillis()).apply();
                // Clearing the flag means later inits purge only on the seven-day rule.
                if (isForcedPurge) {
                    preferences.edit().putBoolean(PREF_FORCED_PURGE, false).apply();
                }
            }
        }

        logEntryDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        // Both formats use the device's default time zone, so file names and entry times follow
        // local days.
        logEntryDateFormat.setTimeZone(new GregorianCalendar().getTimeZone());

        logFileDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        logFileDateFormat.setTimeZone(new GregorianCalendar().getTimeZone());

        logFileTimestamp = logFileDateFormat.format(Calendar.getInstance().getTimeInMillis());

        // The file is not created here; FileWriter creates it on the first write.
        logPath = rootFolder.getPath() + File.separator + LOG_FILE_PREFIX + logFileTimestamp + LOG_FILE_EXT;
        logFile = new File(logPath);
    }

    public static void d(Object args) {
        d(TAG, args);
    }

    /**
     * Debug output goes only to logcat and never reaches the file.
     */
    public static void d(String tag, Object... args) {
        Log.d(tag, toString(args));
    }

    public static void i(Object args) {
        i(TAG, args);
    }

    public static void i(String tag, Object... args) {
        if (INFO_ENABLED) {
            String message = toString(args);
            Log.i(tag, message);
            writeInFile(tag, message);
        }
    }

    public static void e(Object args) {
        e(TAG, args);
    }

    /**
     * Joins args, sends them to logcat at error level and appends them to the day file.
     */
    public static void e(String tag, Object... args) {
        if (ERR_ENABLED) {
            String message = toString(args);
            Log.e(tag, message);
            writeInFile(tag, message);
        }
    }

    public static void w(Object args) {
        w(TAG, args);
    }

    /**
     * Warnings use the same ERR_ENABLED switch as errors.
     */
    public static void w(String tag, Object... args) {
        if (ERR_ENABLED) {
            String message = toString(args);
            Log.w(tag, message);
            writeInFile(tag, message);
        }
    }

    /**
     * Concatenates the parts with no separator; a null part appends the text "null".
     */
    private static String toString(Object... args) {
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            message.append(arg);
        }
        return message.toString();
    }

    private static void writeInFile(String tag, String message) {
        if (logFile == null) return;
        // Runs before each write so an entry made just after midnight goes to the new day's file.
        checkLog();

        BufferedWriter writer = null;
        try {
            String timestamp = logEntryDateFormat.format(System.currentTimeMillis());
            String completeMessage = timestamp + " " + tag + ": " + message;

            // Opens in append mode and closes after every line, so each entry is flushed before
            // returning; an IOException is only printed.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            writer.append(completeMessage);
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Builds a new file reference only when the date stamp differs from the one in use.
     */
    private static void checkLog() {
        String timestamp = logFileDateFormat.format(Calendar.getInstance().getTimeInMillis());
        if (!timestamp.equalsIgnoreCase(logFileTimestamp)) {
            logFileTimestamp = timestamp;
            logPath = rootFolder.getPath() + File.separator + LOG_FILE_PREFIX + logFileTimestamp + LOG_FILE_EXT;
            logFile = new File(logPath);
        }
    }

    public static boolean isDebugEnabled() {
        return (DBG_ENABLED);
    }

    public static File getLogFile() {
        return logFile;
    }

    public static String representTime(long timeInMs) {
        return logEntryDateFormat.format(timeInMs);
    }

    /**
     * All names follow log_yyyy-MM-dd.txt, so sorting the files sorts them by day. The last three
     * are returned; for example, five files give indexes 2 to 4. If listFiles returns null, the
     * sort throws and the catch returns an empty list.
     */
    public static List<File> getLastLogFiles() {
        if (rootFolder == null || !rootFolder.exists()) {
            return Collections.emptyList();
        }

        try {
            File[] files = rootFolder.listFiles();
            Arrays.sort(files);
            List<File> fileList = Arrays.asList(files);
            if (fileList.size() > 3) { // we return last 3 days
                return fileList.subList(fileList.size() - 3, fileList.size());
            }
            return fileList;
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve last log files", e);
        }

        return Collections.emptyList();
    }

    public static String getLogPath() {
        return logPath;
    }
}
