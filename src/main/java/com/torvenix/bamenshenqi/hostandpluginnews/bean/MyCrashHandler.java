package com.torvenix.bamenshenqi.hostandpluginnews.bean;

import android.content.Context;
import android.os.Build;

import hw.jokebm.PluginLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理: saves an uncaught crash as a CarshReportEntity in the app's files dir (CRASH_FILE_NAME),
 * then hands the crash on to the previous handler. The next login uploads it.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_FILE_NAME = "bm_crash_report.ser";
    /**
     * Not 1 or 2 (the sdk's own load errors), so the stack trace decides between "sdk" and "game".
     */
    public static final int CRASH_ERROR_CODE = 3;
    public static volatile MyCrashHandler instance;
    public int gameId;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static MyCrashHandler getInstance(int gameId) {
        if (instance == null) {
            synchronized (MyCrashHandler.class) {
                if (instance == null) {
                    instance = new MyCrashHandler();
                }
            }
        }
        instance.gameId = gameId;
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A second init must not make this handler its own previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        CarshReportEntity entity = new CarshReportEntity();
        entity.setGameId(gameId);
        entity.setDeviceModel(Build.BRAND + "_" + Build.MODEL);
        entity.setDeviceSystem(Build.VERSION.RELEASE);
        entity.setLogInfo(stackTrace.toString());
        entity.setErrorCode(CRASH_ERROR_CODE);
        entity.setVersion("2.9.0");
        entity.setVersionCode(String.valueOf(290000));
        entity.setPlatformId(1);
        entity.setProductId(1);
        entity.setStatisticsNo("35");
        entity.setTerminal("android");
        entity.setTerminalType(1);
        entity.setUserId(-1);
        entity.setEdition(0);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCrashFile()))) {
            out.writeObject(entity);
            PluginLogger.debug("com.torvenix.bm", "crash saved: " + getCrashFile());
        } catch (IOException e) {
            PluginLogger.error("com.torvenix.bm", "crash save failed: " + e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Reads and removes the saved crash; null when there is none.
     */
    public CarshReportEntity deSerialization() throws IOException, ClassNotFoundException {
        File file = getCrashFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (CarshReportEntity) in.readObject();
        } finally {
            file.delete();
        }
    }

    public File getCrashFile() {
        return new File(context.getFilesDir(), CRASH_FILE_NAME);
    }
}
