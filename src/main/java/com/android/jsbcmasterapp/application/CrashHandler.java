/*
 * Installs itself as the process-wide default uncaught-exception handler, writes each crash's
 * stack traces and a timestamp separator to a text file named after the package, then passes the
 * crash on to the handler that was installed before it. init must run first, because it stores the
 * context and the previous handler that the other methods read. Without storage permission the log
 * goes to internal storage; with it, the log goes to the external app DCIM directory. mergeLog
 * runs once at init to move an older internal log into the external one.
 */
package com.android.jsbcmasterapp.application;

import android.content.Context;
import android.os.Environment;

import com.android.jsbcmasterapp.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局未捕获异常处理，将崩溃信息追加写入日志文件
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Set by init; saveLog uses it for paths and the permission check, so it must be set before
     * any crash is logged.
     */
    Context context;
    /**
     * Captured in init so the crash still reaches whatever handled it before, after the log is
     * written.
     */
    Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * The holder class is initialised on the first getInstance call, so the singleton is built
     * lazily with the JVM's class-init locking.
     */
    private static final class MyCrashHandlerInstance {
        private static CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return MyCrashHandlerInstance.instance;
    }

    public void init(Context context) {
        this.context = context;
        // Read before installing this handler; reversing the two lines would store this object as
        // its own delegate.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mergeLog();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // Each nested cause is also printed as a standalone trace after the top-level trace with
        // its own Caused-by sections.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        saveLog(result);

        // Delegates only after saveLog returns, so the log line is on disk before the previous
        // handler runs.
        mDefaultHandler.uncaughtException(t, e);
    }

    public void saveLog(String str) {
        boolean hasPermession = MyApplication.checkNoApplyPermession(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        // Path is <dir>/<package>.txt, where <dir> is the external DCIM app directory with
        // permission or the internal files directory without it, chosen on each call.
        File fileLog = new File((hasPermession ? context.getExternalFilesDir(Environment.DIRECTORY_DCIM) : context.getFilesDir()) + "/" + context.getPackageName() + ".txt");
        if (!fileLog.exists()) {
            try {
                fileLog.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Append mode keeps earlier crashes; try-with-resources flushes and closes even when
            // write throws.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileLog, true)))) {
                bw.write(str);
                bw.newLine();
                bw.write("**************************" + Utils.changeTimestamp2Date(System.currentTimeMillis() + "", "yyyy-MM-dd HH:mm:ss") + "*****************************");
                bw.newLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有存储权限时，将私有目录中的日志合并到外部目录；私有日志超过 10MB 时直接删除
     */
    private void mergeLog() {
        boolean hasPermession = MyApplication.checkNoApplyPermession(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (hasPermession) {
            File privateFile = new File(context.getFilesDir() + "/" + context.getPackageName() + ".txt");
            // length() is 0 for a missing file, so a missing file falls through to the exists
            // check and nothing happens.
            if (privateFile.length() > 10 * 1024 * 1024) {
                privateFile.delete();
            } else if (privateFile.exists()) {
                // The copy runs on a new thread, so init returns without waiting for the file
                // work.
                new Thread() {
                    @Override
                    public void run() {
                        File publicFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + context.getPackageName() + ".txt");
                        try {
                            if (!publicFile.exists()) {
                                publicFile.createNewFile();
                            }
                            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(publicFile, true)))) {
                                bw.write(Utils.readFileData(context, privateFile.toString()));
                                bw.newLine();
                            }
                            // Reached only after the append succeeded; on an exception the private
                            // file stays for the next merge.
                            privateFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        }
    }
}
