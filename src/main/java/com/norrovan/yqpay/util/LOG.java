/*
 * Routes tagged messages to logcat and appends the same text to a file on external storage.
 * Nothing happens at all unless the public DEBUG flag has been set to true. Each level method
 * hands its message to printLog, which finds the calling class and method from a fresh stack trace
 * to build the tag and prefix, then calls writeToFile. logE(Throwable) follows the same path but
 * builds its message from the throwable's trace and its causes. The date formatter is shared
 * static state, used only inside the synchronized writeToFile.
 */
package com.norrovan.yqpay.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LOG {
    /**
     * Level codes only select which android.util.Log method printLog calls. Any other value skips
     * logcat but still writes the file.
     */
    private static final int LEVEL_INFO = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_ERROR = 4;
    private static final String LOG_FILE_NAME = "paySDKlog.txt";
    /**
     * DEBUG is off by default, and every public entry checks it first, so it must be set before
     * logging produces anything.
     */
    public static boolean DEBUG = false;
    /**
     * SimpleDateFormat is not thread-safe, and it is only used inside writeToFile, whose
     * synchronization serializes access to it.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private static void printLog(int level, String sMsg) {
        if (DEBUG) {
            Throwable tr = null;
            StackTraceElement[] stackTraces = null;
            if (DEBUG) {
                tr = new Throwable();
            }
            if (tr != null) {
                stackTraces = tr.getStackTrace();
            }

            // stackTraces[2] is the caller of logI/logD/logW/logE
            String className = tr != null ? stackTraces[2].getClassName() : "N/A";
            String methodName = tr != null ? stackTraces[2].getMethodName() : "N/A";
            // Strips the package so the logcat tag is the simple class name; for example, a.b.Foo
            // becomes Foo.
            int idx = className.lastIndexOf('.');
            if (idx >= 0) {
                className = className.substring(idx + 1);
            }

            StringBuffer strBuffer = new StringBuffer();
            // The message becomes, for example, "[onCreate]  text": the caller's method in
            // brackets, then two spaces, then the text.
            strBuffer.append("[").append(methodName).append("]  ")
                    .append(sMsg);
            switch (level) {
                case LEVEL_INFO:
                    Log.i(className, strBuffer.toString());
                    break;
                case LEVEL_DEBUG:
                    Log.d(className, strBuffer.toString());
                    break;
                case LEVEL_WARN:
                    Log.w(className, strBuffer.toString());
                    break;
                case LEVEL_ERROR:
                    Log.e(className, strBuffer.toString());
                    break;
            }

            // An IOException while writing is printed and swallowed rather than thrown to the
            // caller.
            try {
                writeToFile(className, strBuffer.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized void writeToFile(String style, String log) throws IOException {
        String curTime = dateFormat.format(new Date(System.currentTimeMillis()));
        // Each entry is a timestamp, the tag and the message joined by arrow separators and
        // followed by a blank line.
        String info = curTime + ">>>>>" + style + ">>>>>>>>>>" + log + "\n\n";
        // Nothing is written when external storage isn't mounted. Otherwise the file is opened in
        // append mode on each call and closed in the finally, so entries accumulate across runs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String path = sdCardDir + "/" + "com.norrovan.auscashier";
            File logDir = new File(path);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(logDir + "/"
                    + LOG_FILE_NAME, true);
            try {
                // getBytes uses the platform default charset.
                fos.write(info.getBytes());
            } finally {
                fos.close();
            }
        }
    }


    public static void logD(String sMsg) {
        printLog(LEVEL_DEBUG, sMsg);
    }

    public static void logE(String sMsg) {
        printLog(LEVEL_ERROR, sMsg);
    }

    public static void logE(Throwable e) {
        if (DEBUG) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            // Appends each cause's trace after the top-level one, walking getCause until it
            // returns null.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            printWriter.close();
            String sMsg = stringWriter.toString();

            // This method builds its own trace instead of going through printLog, so the caller
            // sits one frame lower than in printLog.
            Throwable tr = null;
            StackTraceElement[] stackTraces = null;
            if (DEBUG) {
                tr = new Throwable();
            }
            if (tr != null) {
                stackTraces = tr.getStackTrace();
            }
            // stackTraces[1] is the caller of logE(Throwable)
            String className = tr != null ? stackTraces[1].getClassName() : "N/A";

            int idx = className.lastIndexOf('.');
            if (idx >= 0) {
                className = className.substring(idx + 1);
            }


            // Logged only at error level, and without the method-name prefix that printLog adds.
            Log.e(className, sMsg);


            try {
                writeToFile(className, sMsg);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void logI(String sMsg) {
        printLog(LEVEL_INFO, sMsg);
    }

    public static void logW(String sMsg) {
        printLog(LEVEL_WARN, sMsg);
    }
}
