/*
 * Loads a plugin APK through DLPluginManager, keeping a working copy in the app's files directory
 * that is first copied from a bundled asset, may be replaced by a downloaded update, and is
 * mirrored to a fixed path on external storage. initPlugin asks a backend whether an update exists
 * and then either hands the update details to the caller with RESULT_NONE or falls through to
 * loadPlugin. downloadPlugin fetches the update, checks its MD5 and loads it, and falls back to
 * the internal copy when anything goes wrong. loadPlugin reports RESULT_OK or RESULT_FAIL after
 * one retry from the asset, and checkVersion reconciles the versions of the four copies on disk.
 * The methods share the singleton instance, the static pluginLoaded flag, the versionCode field
 * and the loadingDialog field, which also keeps a second update request from starting while one is
 * in flight.
 */
package hw.jokebm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.torvenix.android.support.v4.content.ContextCompat;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.CarshReportEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.sdk.HwJokeApi;
import com.torvenix.sdk.HwJokeKeyConstant;
import com.torvenix.utils.SignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PluginLoader {
   /**
    * Not final, so callers can point both the update check and the exception reports at another
    * host; every request path is appended to this value.
    */
   public String baseUrl = "https://api.sdk-backend.example/";
   public final String VERSION_CHECK_PATH = "api/overseas/v1/version/tool/check-for-updates";
   /**
    * The file names start with a slash because they are appended directly to
    * context.getFilesDir(), which has no trailing separator.
    */
   public final String PLUGIN_FILE_NAME = "/BmPlugin.apk";
   public final String TEMP_PLUGIN_FILE_NAME = "/bmtemp.apk";
   /**
    * Must match the literal "hostTemp.apk" that downloadPlugin passes to the download callback,
    * because checkVersion and downloadFailLoadPlugin find the downloaded package through this
    * constant.
    */
   public final String HOST_TEMP_FILE_NAME = "/hostTemp.apk";
   public final String ASSET_PLUGIN_NAME = "pluginpaysdk.apk";
   public final String defaultFlagOne = "1";
   public final String defaultFlagTwo = "1";
   /**
    * Checked together by hasStoragePermissions; both must be granted before checkVersion touches
    * the external-storage copy.
    */
   public static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
   /**
    * Values passed to ResultCallback<Integer>: loadPlugin sends 1 or -1, and checkPluginUpdate
    * sends 0 when the server offers an update, leaving the caller to decide whether to call
    * downloadPlugin.
    */
   public static final int RESULT_FAIL = -1;
   public static final int RESULT_NONE = 0;
   public static final int RESULT_OK = 1;
   /**
    * Relative path that is appended to Environment.getExternalStorageDirectory(); the same copy is
    * read, written and deleted by checkVersion and resetPluginApk.
    */
   public static final String SDCARD_PLUGIN_PATH = "/Download/hwsdk/.bmsdk/HwJoke100Plugin.apk";
   /**
    * Volatile so that the double-checked locking in getInstance never hands another thread a
    * reference to an object that is not fully constructed.
    */
   public static volatile PluginLoader instance;
   /**
    * Non-null while a dialog is open; checkPluginUpdate skips its request when this is set, so
    * dismissLoadingDialog must clear it before another check can run.
    */
   public AlertDialog loadingDialog;
   /**
    * Version of the local plugin as last read by checkPluginUpdate, or 100000 when no file
    * existed; it is sent as packageVersionCode.
    */
   public int versionCode = 0;
   /**
    * Static, so the state is shared across the process: set by loadPlugin and read by
    * checkVersion, which skips all file reconciliation once a load has succeeded.
    */
   public static boolean pluginLoaded;

   /**
    * Runtime permissions only exist from API 23 (M), so older devices count as granted; an empty
    * permission list also yields true, because the loop never finds a denial.
    */
   public static boolean hasStoragePermissions(Context activity, String... permissions) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return true;
      } else {
         for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Returns true only when both archives parse and their signature arrays match element by
    * element in the same order, using Signature.equals. If the first archive carries no signatures
    * the result is false, even when the reference has none either.
    */
   private static boolean hasSameSigner(PackageManager pm, String apkPath, String referencePath) {
      PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
      PackageInfo reference = pm.getPackageArchiveInfo(referencePath, PackageManager.GET_SIGNATURES);
      if (info == null || reference == null || info.signatures == null || reference.signatures == null || info.signatures.length == 0) {
         return false;
      }

      return Arrays.equals(info.signatures, reference.signatures);
   }

   /**
    * Copies in 1 KB chunks and returns false instead of throwing. A missing, non-regular or
    * unreadable source is rejected before anything is written; any I/O error is logged and also
    * gives false.
    */
   public static boolean copyFile(String oldPath, String newPath) {
      try {
         File oldFile = new File(oldPath);
         if (!oldFile.exists()) {
            PluginLogger.info("com.torvenix.bm", "copyFile:  oldFile not exist.");
            return false;
         }

         if (!oldFile.isFile()) {
            PluginLogger.info("com.torvenix.bm", "copyFile:  oldFile not file.");
            return false;
         }

         if (!oldFile.canRead()) {
            PluginLogger.info("com.torvenix.bm", "copyFile:  oldFile cannot read.");
            return false;
         }

         File newFile = new File(newPath);
         // An existing target is deleted first; if that fails, the code makes it writable so that
         // opening the output stream below has a chance to succeed, which matters for a plugin
         // file that loadPlugin left read-only.
         if (newFile.exists()) {
            boolean result = newFile.delete();
            PluginLogger.info("com.torvenix.bm", "copyFile:  newFile delete:" + result);
            if (!result) {
               PluginLogger.info("com.torvenix.bm", "copyFile:  newFile cannot write.");

               try {
                  PluginLogger.info("com.torvenix.bm", "copyFile:  newFile write:" + newFile.setWritable(true));
               } catch (Exception ignored) {
               }
            }
         }

         // Try-with-resources closes both streams even when a read or write throws, and the outer
         // catch then turns the exception into false.
         try (FileInputStream fileInputStream = new FileInputStream(oldFile);
              FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[1024];

            int byteRead;
            while(-1 != (byteRead = fileInputStream.read(buffer))) {
               fileOutputStream.write(buffer, 0, byteRead);
            }

            fileOutputStream.flush();
         }
         return true;
      } catch (Exception ex) {
         PluginLogger.debug("com.torvenix.bm", "copyFile:" + ex.toString());
         ex.printStackTrace();
         return false;
      }
   }

   /**
    * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
    * second test inside the lock stops two threads from both creating an instance.
    */
   public static PluginLoader getInstance() {
      if (instance == null) {
         synchronized(PluginLoader.class) {
            if (instance == null) {
               instance = new PluginLoader();
            }
         }
      }

      return instance;
   }

   public PluginLoader() {
   }

   /**
    * Returns 32 lowercase hex characters for the 16-byte digest. Each byte is masked to 0..255 and
    * padded to two digits, so byte 0x0A becomes "0a" and byte -1 becomes "ff". The checked
    * exceptions are rethrown unchecked because MD5 and UTF-8 are standard on the platform.
    */
   public final String md5Hex(String src) {
      byte[] raw;
      try {
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         md5.reset();
         raw = md5.digest(src.getBytes("UTF-8"));
      } catch (NoSuchAlgorithmException ex) {
         throw new RuntimeException("Huh, MD5 should be supported?", ex);
      } catch (UnsupportedEncodingException ex) {
         throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
      }

      StringBuilder hex = new StringBuilder(raw.length * 2);
      for (byte b : raw) {
         int i = b & 255;
         if (i < 16) {
            hex.append("0");
         }

         hex.append(Integer.toHexString(i));
      }

      return hex.toString();
   }

   /**
    * Entry point that checks for an update before loading. When the plugin is missing, the asset
    * is copied first so that the version check and the fallback load both have a file; the
    * callback then fires from checkPluginUpdate or loadPlugin, not from here.
    */
   public void initPlugin(Context context, ResultCallback<Integer> onBackListener) {
      PluginLogger.debug("com.torvenix.bm", "initPlugin()111");
      String apkPath = context.getFilesDir() + PLUGIN_FILE_NAME;
      File apkFile = new File(apkPath);
      if (!apkFile.exists()) {
         PluginLogger.debug("com.torvenix.bm", "filePlugin not exists() " + apkPath);
         this.copyAssetsTo(context, ASSET_PLUGIN_NAME, apkPath);
         PluginLogger.debug("com.torvenix.bm", apkPath);
         this.checkPluginUpdate(context, apkPath, new File(apkPath), onBackListener);
         PluginLogger.debug("com.torvenix.bm", "插件加载成功_4");
      } else {
         // This test is always true inside the else branch. It undoes the read-only flag that a
         // previous loadPlugin set, so later copies can overwrite the file.
         if (apkFile.exists()) {
            PluginLogger.debug("com.torvenix.bm", "插件加载成功_1:文件写权限");

            try {
               apkFile.setWritable(true);
            } catch (Exception ignored) {
            }
         }

         PluginLogger.debug("com.torvenix.bm", "filePlugin.exists() " + apkPath);
         this.checkPluginUpdate(context, apkPath, apkFile, onBackListener);
         PluginLogger.debug("com.torvenix.bm", "插件加载成功_1");
      }

   }

   /**
    * Same preparation as initPlugin but without the server round trip: the asset is copied only if
    * the internal plugin is missing, then loading starts at once.
    */
   public void loadingPlugin(Context context, ResultCallback<Integer> onBackListener) {
      PluginLogger.debug("com.torvenix.bm", "loadingPlugin(context, backListener)");
      String apkPath = context.getFilesDir() + PLUGIN_FILE_NAME;
      File apkFile = new File(apkPath);
      if (!apkFile.exists()) {
         PluginLogger.debug("com.torvenix.bm", "插件加载10");
         this.copyAssetsTo(context, ASSET_PLUGIN_NAME, apkPath);
      } else {
         PluginLogger.debug("com.torvenix.bm", "插件加载9");
      }

      // apkFile was created before the copy, but File reads the disk on each call, so loadPlugin's
      // exists() sees the file the copy just wrote.
      this.loadPlugin(context, apkFile, onBackListener);
   }

   /**
    * Closes any loading dialog, loads the APK and on failure makes exactly one recovery attempt
    * from the bundled asset. The callback, if any, gets RESULT_OK or RESULT_FAIL from the final
    * outcome, and pluginLoaded mirrors the same outcome.
    */
   public final void loadPlugin(Context context, File apkFile, ResultCallback<Integer> onBackListener) {
      this.dismissLoadingDialog();
      PluginLogger.debug("com.torvenix.bm", "loadingPlugin(context, apk, backListener)");

      boolean isSuccess;
      try {
         if (apkFile.exists()) {
            // The file is made read-only before it is handed to the loader, since recent Android
            // releases refuse to load dynamically supplied code from a writable file.
            apkFile.setReadOnly();
         }

         // A null package from loadApk counts as failure, the same as an exception; both paths
         // send an exception report with error code 1.
         if (DLPluginManager.getInstance(context).loadApk(apkFile.getAbsolutePath()) != null) {
            pluginLoaded = true;
            isSuccess = true;
            PluginLogger.debug("com.torvenix.bm", "插件加载成功_5");
            PluginLogger.debug("com.torvenix.bm", "用户插件加载成功^_^");
         } else {
            pluginLoaded = false;
            isSuccess = false;
            PluginLogger.debug("com.torvenix.bm", "用户插件加载失败^_^ loadPlugin_pkg == nul");
            this.reportException(HwJokeApi.newInstance().getCpGameId(), 1, "插件加载失败_loadPlugin_pkg == null");
         }
      } catch (Exception ex) {
         isSuccess = false;
         this.reportException(HwJokeApi.newInstance().getCpGameId(), 1, "插件加载失败_exception = " + ex.getMessage() + "::" + ex.toString());
         PluginLogger.debug("com.torvenix.bm", "插件加载失败_6：" + ex.getMessage() + ":::" + ex.toString());
      }

      if (!isSuccess) {
         // Wipe all cached copies and retry with the plugin bundled in assets
         this.resetPluginApk(context);
         // The retry result replaces isSuccess, so a successful retry reports RESULT_OK to the
         // caller even though the first attempt failed.
         isSuccess = this.tryLoadPluginAgain(context);
         if (isSuccess) {
            PluginLogger.debug("com.torvenix.bm", "tryLoadPluginAgain return true");
         }

         pluginLoaded = isSuccess;
      }

      if (onBackListener != null) {
         PluginLogger.debug("com.torvenix.bm", "backListener onBack " + isSuccess);
         onBackListener.onResult(isSuccess ? RESULT_OK : RESULT_FAIL);
      }

   }

   /**
    * Reads the local plugin version, shows a loading dialog and asks the backend for an update.
    * Every outcome except a usable packageUrl (network failure, empty body, missing or non-1
    * status, missing content, bad JSON) ends in loadPlugin on the current file. When a dialog is
    * already open, nothing is requested and the callback is not called from here.
    */
   public final void checkPluginUpdate(final Context context, String apkPath, final File apkFile, final ResultCallback<Integer> onBackListener) {
      String loadingMessage;
      if (apkFile.exists()) {
         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo 获取开始 :: " + apkPath);
         PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo 获取结束 :: " + apkPath);
         // An archive the package manager cannot parse skips the version check entirely, and
         // loading is attempted right away; loadPlugin's own retry then deals with a broken file.
         if (pkgInfo == null) {
            PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo == null");
            PluginLogger.debug("com.torvenix.bm", "插件加载1");
            this.loadPlugin(context, apkFile, onBackListener);
            return;
         }

         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo != null");
         String versionName = pkgInfo.versionName;
         this.versionCode = pkgInfo.versionCode;
         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo versionName:" + versionName + "&&versionCode:" + this.versionCode);
         loadingMessage = HwJokeKeyConstant.HostMyApp_Hint;
      } else {
         // No plugin file yet: ask for updates as the default version
         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo != null");
         // With no file to read, the request claims version 100000, so the server judges the
         // update against that baseline rather than against 0.
         this.versionCode = 100000;
         PluginLogger.debug("com.torvenix.bm", "apkPath pkgInfo versionName:" + "1.0" + "&&versionCode:" + this.versionCode);
         loadingMessage = "加载中...请稍候";
      }

      // Query values are fixed apart from appId, which comes from the host SDK's game id, and the
      // two version fields, which come from getBaseVersionName and the versionCode just set.
      Map<String, String> headerParams = new HashMap<>();
      headerParams.put("platformId", "1");
      headerParams.put("productId", "1");
      headerParams.put("appId", String.valueOf(HwJokeApi.newInstance().getCpGameId()));
      headerParams.put("statisticsNo", "35");
      headerParams.put("terminal", "android");
      headerParams.put("language", "en");
      headerParams.put("type", "7");
      headerParams.put("baseVersionName", this.getBaseVersionName());
      headerParams.put("packageVersionCode", String.valueOf(this.versionCode));
      // The existing dialog doubles as an in-flight flag, which keeps two overlapping checks from
      // each calling loadPlugin.
      if (this.loadingDialog != null) {
         PluginLogger.debug("com.torvenix.bm", "progress != null -> return");
      } else {
         this.showLoadingDialog(context, loadingMessage);
         HttpClient.get(this.baseUrl + VERSION_CHECK_PATH, headerParams, new HttpCallbacks.HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
               PluginLogger.debug("com.torvenix.bm", "插件加载2:" + code + "->" + msg);
               PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
            }

            @Override
            public void onSuccess(String json) {
               PluginLogger.debug("com.torvenix.bm", "HTTPIP+http " + json);
               if (!TextUtils.isEmpty(json)) {
                  try {
                     JSONObject response = new JSONObject(json);
                     PluginLogger.debug("com.torvenix.bm", "HTTPIP+http json" + response.toString());
                     // Only status 1 counts as success, and within it content must be a JSON
                     // string that itself holds a JSON object, hence the second parse of
                     // getString("content").
                     if (response.has("status")) {
                        if (response.getInt("status") == 1) {
                           if (!response.has("content")) {
                              PluginLogger.debug("com.torvenix.bm", "插件加载7");
                              PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
                              return;
                           }

                           JSONObject contentObj = new JSONObject(response.getString("content"));
                           PluginLogger.debug("com.torvenix.bm", "contentObj.toString : " + contentObj.toString());
                           // Update details go into the shared UpdateInfo singleton rather than
                           // into the callback, so a caller that receives RESULT_NONE reads the
                           // URL and MD5 from there before calling downloadPlugin.
                           UpdateInfo bean = UpdateInfo.getInstance();
                           if (!contentObj.has("packageUrl")) {
                              PluginLogger.debug("com.torvenix.bm", "插件加载9");
                              PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
                              return;
                           }

                           bean.setPackageUrl(contentObj.getString("packageUrl"));
                           // Only packageUrl is required; the other fields keep whatever values
                           // the singleton already held when the server leaves them out.
                           if (contentObj.has("mD5")) {
                              bean.setMd5(contentObj.getString("mD5"));
                           }

                           if (contentObj.has("packageSize")) {
                              bean.setPackageSize(contentObj.getInt("packageSize"));
                           }

                           if (contentObj.has("updateContent")) {
                              bean.setUpdateContent(contentObj.getString("updateContent"));
                           }

                           if (contentObj.has("updateType")) {
                              bean.setUpdateType(contentObj.getInt("updateType"));
                           }

                           if (contentObj.has("packageVersionName")) {
                              bean.setPackageVersionName(contentObj.getString("packageVersionName"));
                           }

                           // 0 tells the caller that an update is available
                           if (onBackListener != null) {
                              // Neither loadPlugin nor dismissLoadingDialog runs on this path, so
                              // the dialog stays open and the field stays set until downloadPlugin
                              // or a later load dismisses it.
                              onBackListener.onResult(RESULT_NONE);
                           }

                           PluginLogger.debug("com.torvenix.bm", "bean.toString : " + bean.toString());
                           return;
                        }

                        PluginLogger.debug("com.torvenix.bm", "插件加载6");
                        PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
                        return;
                     }

                     PluginLogger.debug("com.torvenix.bm", "插件加载5");
                     PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
                     return;
                  } catch (Exception ex) {
                     PluginLogger.debug("com.torvenix.bm", "插件加载4：" + ex.getMessage());
                     PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
                     return;
                  }
               } else {
                  PluginLogger.debug("com.torvenix.bm", "插件加载3");
                  PluginLoader.this.loadPlugin(context, apkFile, onBackListener);
               }
            }
         });
      }
   }

   /**
    * Copies an asset or a whole asset folder to outDirPath. list() returns child names for a
    * folder, so the method recurses into each one with matching paths; for a single file it
    * returns an empty array and the else branch streams that file to the target path. Errors are
    * reported with error code 1 and otherwise swallowed, so callers learn of a failed copy only
    * when loading fails.
    */
   public final void copyAssetsTo(Context context, String assetsName, String outDirPath) {
      try {
         String[] fileNames = context.getAssets().list(assetsName);
         if (fileNames.length > 0) {
            File outfile = new File(outDirPath);
            // For a folder, outDirPath becomes a directory; for the plugin asset it is the full
            // APK path, which is why only the file branch writes to it directly.
            outfile.mkdirs();

            for (String fileName : fileNames) {
               String subAssetName = assetsName + "/" + fileName;
               String outSubFile = outDirPath + "/" + fileName;
               this.copyAssetsTo(context, subAssetName, outSubFile);
            }
         } else {
            File outFile = new File(outDirPath);
            try (InputStream in = context.getAssets().open(assetsName);
                 FileOutputStream fos = new FileOutputStream(outFile)) {
               byte[] buffer = new byte[1024];

               int len;
               while((len = in.read(buffer)) != -1) {
                  fos.write(buffer, 0, len);
               }

               fos.flush();
            }
            PluginLogger.debug("com.torvenix.bm", "copyAssets_成功");
         }
      } catch (Exception ex) {
         this.reportException(HwJokeApi.newInstance().getCpGameId(), 1, "插件assets复制失败_" + ex.toString());
         PluginLogger.debug("com.torvenix.bm", "copyAssets_失败:" + ex.toString());
         ex.printStackTrace();
      }

   }

   /**
    * Fixed value sent as baseVersionName in every update check.
    */
   public final String getBaseVersionName() {
      return "1.0.0";
   }

   public final String getSdCardPluginPath() {
      return SDCARD_PLUGIN_PATH;
   }

   /**
    * Null or missing files are only logged, so resetPluginApk can call this for all four paths
    * without checking them first; a SecurityException or similar during delete is reported and
    * does not propagate.
    */
   public final void deletePluginFile(File file) {
      if (file == null) {
         PluginLogger.debug("com.torvenix.bm", "deletePluginFile file == null");
      } else {
         try {
            PluginLogger.debug("com.torvenix.bm", "deletePluginFile file = " + file.getAbsolutePath());
            if (file.exists()) {
               PluginLogger.debug("com.torvenix.bm", "deletePluginFile file result = " + file.delete());
            } else {
               PluginLogger.debug("com.torvenix.bm", "deletePluginFile file not exists");
            }
         } catch (Exception ex) {
            PluginLogger.debug("com.torvenix.bm", "插件加载失败_deletePlugin = " + ex.getMessage() + "::" + ex.toString());
            this.reportException(HwJokeApi.newInstance().getCpGameId(), 1, "插件加载失败_deletePlugin =  " + ex.toString());
         }

      }
   }

   /**
    * Removes the internal plugin, the asset temp copy, the downloaded copy and the
    * external-storage copy, so the retry that follows cannot pick up any cached version.
    */
   public void resetPluginApk(Context context) {
      PluginLogger.debug("com.torvenix.bm", "resetPluginApk()");

      try {
         this.deletePluginFile(new File(context.getFilesDir() + PLUGIN_FILE_NAME));
         this.deletePluginFile(new File(context.getFilesDir() + TEMP_PLUGIN_FILE_NAME));
         this.deletePluginFile(new File(context.getFilesDir() + HOST_TEMP_FILE_NAME));
         String relativePath = this.getSdCardPluginPath();
         String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
         File sdCardPluginFile = new File(sdCardPath);
         this.deletePluginFile(sdCardPluginFile);
      } catch (Exception ex) {
         PluginLogger.debug("com.torvenix.bm", "插件加载失败_resetPlugin = " + ex.getMessage() + "::" + ex.toString());
         this.reportException(HwJokeApi.newInstance().getCpGameId(), 1, "插件加载失败_resetPlugin =  " + ex.toString());
      }

   }

   /**
    * Unloads whatever DLPluginManager holds, copies the asset back to the internal path and loads
    * it. It returns the outcome without touching pluginLoaded or any callback, leaving both to
    * loadPlugin.
    */
   public final boolean tryLoadPluginAgain(Context context) {
      PluginLogger.debug("com.torvenix.bm", "tryLoadPluginAgain() 用户插件加载失败_重试");

      try {
         DLPluginManager.getInstance(context).removeLoadApk();
         String path = context.getFilesDir() + PLUGIN_FILE_NAME;
         this.copyAssetsTo(context, ASSET_PLUGIN_NAME, path);
         File file = new File(path);
         if (DLPluginManager.getInstance(context).loadApk(file.getAbsolutePath()) != null) {
            PluginLogger.debug("com.torvenix.bm", "用户插件加载失败_重试成功");
            return true;
         } else {
            PluginLogger.debug("com.torvenix.bm", "用户插件加载失败_重试失败 dlPkg = null");
            return false;
         }
      } catch (Exception ex) {
         PluginLogger.debug("com.torvenix.bm", "用户插件加载失败_重试失败 exp = " + ex.toString());
         return false;
      }
   }

   /**
    * Fallback after a failed or rejected download: the downloaded file is deleted so checkVersion
    * cannot promote it later, then the internal plugin is loaded, copied from the asset first if
    * it is missing.
    */
   public final void downloadFailLoadPlugin(Context context, ResultCallback<Integer> onBackListener) {
      PluginLogger.debug("com.torvenix.bm", "downloadFailLoadPlugin() deletePluginFile HOSTLOADPLUGINAPK");
      File hostfile = new File(context.getFilesDir() + HOST_TEMP_FILE_NAME);
      this.deletePluginFile(hostfile);
      PluginLogger.debug("com.torvenix.bm", "downloadFailLoadPlugin() prepare LOADPLUGINAPK");
      String path = context.getFilesDir() + PLUGIN_FILE_NAME;
      File loadfile = new File(path);
      if (!loadfile.exists()) {
         this.copyAssetsTo(context, ASSET_PLUGIN_NAME, path);
      }

      this.loadPlugin(context, loadfile, onBackListener);
   }

   /**
    * Downloads the update into the files directory as hostTemp.apk. The dialog is shown and
    * dismissed only when fromUpdateDialog is true. When it is false, both callbacks act only while
    * HwJokeApi.httpAndDownloadApkTime is below its maximum; past that limit nothing is loaded and
    * backListener is never called.
    */
   public void downloadPlugin(String url, final String md5, final Context context, final ResultCallback<Integer> backListener, final boolean fromUpdateDialog) {
      if (fromUpdateDialog) {
         this.showLoadingDialog(context, "正在下载中...，请耐心等待1-3分钟时间...");
      }

      HttpClient.download(url, new HttpCallbacks.FileDownloadCallback(context.getFilesDir().getAbsolutePath(), "hostTemp.apk") {
         @Override
         public void onFailure(int errorNo, String strMsg) {
            if (fromUpdateDialog) {
               PluginLoader.this.dismissLoadingDialog();
            }

            PluginLogger.debug("com.torvenix.bm", "下载失败：" + HwJokeApi.httpAndDownloadApkTime + "&&" + fromUpdateDialog);
            PluginLogger.debug("com.torvenix.bm", "下载失败onFailure：" + errorNo + "&&" + strMsg);
            if (fromUpdateDialog || HwJokeApi.httpAndDownloadApkTime < HwJokeApi.maxHttpAndDownloadApkTime) {
               PluginLoader.this.downloadFailLoadPlugin(context, backListener);
            }

         }

         @Override
         public void onSuccess(File response) {
            if (fromUpdateDialog) {
               PluginLoader.this.dismissLoadingDialog();
            }

            PluginLogger.debug("com.torvenix.bm", "下载成功：" + HwJokeApi.httpAndDownloadApkTime + "&&" + fromUpdateDialog);
            if (fromUpdateDialog || HwJokeApi.httpAndDownloadApkTime < HwJokeApi.maxHttpAndDownloadApkTime) {
               if (response == null) {
                  PluginLogger.debug("com.torvenix.bm", "下载失败...response == null");
                  PluginLoader.this.downloadFailLoadPlugin(context, backListener);
               } else {
                  // An empty expected hash is handled like a mismatch, so a package is only loaded
                  // when the server supplied an MD5 to check it against.
                  if (TextUtils.isEmpty(md5)) {
                     PluginLogger.debug("com.torvenix.bm", "下载成功(md5 is empty)..." + response.length());
                     PluginLoader.this.downloadFailLoadPlugin(context, backListener);
                  } else {
                     try {
                        String sdCardMd5 = SignUtil.getFileMD5ToString(response);
                        // The comparison ignores case, so an uppercase hash from the server still
                        // matches the digest returned by SignUtil. A match loads the downloaded
                        // file in place instead of copying it over the internal plugin.
                        if (md5.equalsIgnoreCase(sdCardMd5)) {
                           PluginLogger.debug("com.torvenix.bm", "效验md5相同 : " + md5 + ", " + sdCardMd5);
                           PluginLoader.this.loadPlugin(context, response, backListener);
                        } else {
                           PluginLogger.debug("com.torvenix.bm", "效验md5不相同 : " + md5 + ", " + sdCardMd5);
                           PluginLoader.this.downloadFailLoadPlugin(context, backListener);
                        }
                     } catch (Exception ex) {
                        PluginLogger.debug("com.torvenix.bm", "解析md5失败" + ex);
                        PluginLoader.this.downloadFailLoadPlugin(context, backListener);
                     }
                  }

               }
            }
         }
      });
   }

   /**
    * An empty message falls back to the host hint text. A second call while a dialog exists
    * changes nothing, not even the message, which is what checkPluginUpdate relies on to detect a
    * request in progress.
    */
   public void showLoadingDialog(Context context, String msg) {
      if (TextUtils.isEmpty(msg)) {
         msg = HwJokeKeyConstant.HostMyApp_Hint;
      }

      if (this.loadingDialog == null) {
         this.loadingDialog = LoadingDialogFactory.create(context, msg);
         this.loadingDialog.setCanceledOnTouchOutside(true);
         this.loadingDialog.setCancelable(true);
         this.loadingDialog.show();
      }
   }

   /**
    * The field is cleared even when the dialog was already hidden, such as after the user
    * cancelled it, so that checkPluginUpdate can start a new request.
    */
   public void dismissLoadingDialog() {
      PluginLogger.debug("com.torvenix.bm", "dismissLoadingDialog()");
      if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
         PluginLogger.debug("com.torvenix.bm", "progress.dismiss()");
         this.loadingDialog.dismiss();
      }

      this.loadingDialog = null;
   }

   /**
    * Reconciles the plugin copies before a load and always reports true to the callback. Once a
    * load has succeeded it only calls back. Otherwise it makes the internal copy the newest of the
    * asset and downloaded versions, then syncs it with external storage when permitted. If no
    * internal copy exists, only the external copy and the asset are compared.
    */
   public void checkVersion(Context context, ResultCallback<Boolean> onBackListener) {
      PluginLogger.debug("com.torvenix.bm", "isCheckVersion()");
      if (pluginLoaded) {
         PluginLogger.debug("com.torvenix.bm", "HostMyApp.isFristLoadPlugin = true");
         if (onBackListener != null) {
            PluginLogger.debug("com.torvenix.bm", "onBackListener.onBack(true)");
            onBackListener.onResult(true);
         }

      } else {
         String path = context.getFilesDir() + PLUGIN_FILE_NAME;
         File targetPluginFile = new File(path);
         // Any exception thrown anywhere in the steps below ends them early; it is logged, and the
         // callback at the end of the method still runs.
         if (targetPluginFile.exists()) {
            PluginLogger.debug("com.torvenix.bm", path + " :: LOADPLUGINAPK exists");

            try {
               PackageManager pm = context.getPackageManager();
               PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK pkgInfo 获取开始 :: " + targetPluginFile.getAbsolutePath());
               PackageInfo pkgInfo = pm.getPackageArchiveInfo(targetPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
               PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK pkgInfo 获取完成 :: " + targetPluginFile.getAbsolutePath());
               File tempPluginFile = new File(context.getFilesDir() + TEMP_PLUGIN_FILE_NAME);
               File hostTempPluginFile = new File(context.getFilesDir() + HOST_TEMP_FILE_NAME);
               PluginLogger.debug("com.torvenix.bm", "准备获取assets中的插件,getAssets().open(ASSETSLOADPLUGINAPK)");
               PluginLogger.debug("com.torvenix.bm", "开始读写assets中的插件至临时文件 :: " + context.getFilesDir() + TEMP_PLUGIN_FILE_NAME);
               // The bundled asset is written to bmtemp.apk because the package manager can only
               // read version information from a file path.
               try (InputStream inputStream = context.getAssets().open(ASSET_PLUGIN_NAME);
                    FileOutputStream fos = new FileOutputStream(tempPluginFile)) {
                  byte[] buffer = new byte[1024];

                  int len;
                  while((len = inputStream.read(buffer)) != -1) {
                     fos.write(buffer, 0, len);
                  }

                  fos.flush();
               }
               PluginLogger.debug("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo 获取开始 :: " + tempPluginFile.getAbsolutePath());
               PackageInfo tempPkgInfo = pm.getPackageArchiveInfo(tempPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
               PluginLogger.debug("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo 获取完成 :: " + tempPluginFile.getAbsolutePath());
               String pluginCopyresult;
               if (pkgInfo != null) {
                  PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK pkgInfo != null");
                  int versionCode = pkgInfo.versionCode;
                  int assetsPlugCode = tempPkgInfo.versionCode;
                  PluginLogger.debug("com.torvenix.bm", "assets:" + assetsPlugCode + ":::versionCode:" + versionCode);
                  // Priority example: internal 100 and asset 105 copies the asset over the
                  // internal file. Internal 105, asset 100 and download 110 copies the download.
                  // Internal 105, asset 100 and download 103 leaves everything as it is. The
                  // source temp file is deleted only after it has been copied.
                  if (assetsPlugCode > versionCode) {
                     PluginLogger.debug("com.torvenix.bm", "assets > versionCode");
                     boolean result = copyFile(tempPluginFile.getAbsolutePath(), targetPluginFile.getAbsolutePath());
                     tempPluginFile.delete();
                     pluginCopyresult = "copy:" + result;
                  } else {
                     PluginLogger.debug("com.torvenix.bm", "assets <= versionCode");
                     if (!hostTempPluginFile.exists()) {
                        pluginCopyresult = "hostFile not exists()";
                     } else {
                        PluginLogger.debug("com.torvenix.bm", "hostFile.exists()");
                        PluginLogger.debug("com.torvenix.bm", "HOSTLOADPLUGINAPK pkgInfo 获取开始 :: " + hostTempPluginFile.getAbsolutePath());
                        PackageInfo hostTempPkgInfo = pm.getPackageArchiveInfo(hostTempPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        PluginLogger.debug("com.torvenix.bm", "HOSTLOADPLUGINAPK pkgInfo 获取结束 :: " + hostTempPluginFile.getAbsolutePath());
                        int hostcode = hostTempPkgInfo.versionCode;
                        if (hostcode <= versionCode) {
                           pluginCopyresult = "hostVersionCode = " + hostcode + " <= versionCode = " + versionCode;
                        } else {
                           PluginLogger.debug("com.torvenix.bm", "hostVersionCode = " + hostcode + " > versionCode = " + versionCode);
                           boolean result = copyFile(hostTempPluginFile.getAbsolutePath(), targetPluginFile.getAbsolutePath());
                           hostTempPluginFile.delete();
                           pluginCopyresult = "Hostcopy:" + result;
                        }
                     }
                  }
               } else {
                  pluginCopyresult = "LOADPLUGINAPK pkgInfo == null";
               }

               PluginLogger.debug("com.torvenix.bm", pluginCopyresult);
               if (hasStoragePermissions(context, STORAGE_PERMISSIONS)) {
                  // Keep the sd card copy and the internal copy at the same version
                  PluginLogger.debug("com.torvenix.bm", "hasHostPermissions11 读写文件权限 非首次安装");
                  PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo 获取开始 :: " + targetPluginFile.getAbsolutePath());
                  PackageInfo newLoadInfo = pm.getPackageArchiveInfo(targetPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                  PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo 获取结束 :: " + targetPluginFile.getAbsolutePath());
                  String sdCardResult;
                  // The internal file is read again because the step above may just have replaced
                  // it with a newer version.
                  if (newLoadInfo != null) {
                     PluginLogger.debug("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo != null");
                     String relativePath = this.getSdCardPluginPath();
                     String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
                     File sdCardPluginFile = new File(sdCardPath);
                     if (sdCardPluginFile.exists()) {
                        PluginLogger.debug("com.torvenix.bm", "sdFilePlugin exists");
                        PluginLogger.debug("com.torvenix.bm", "getSdCardPlugin pkgInfo 获取开始 :: " + relativePath);
                        PackageInfo sdCardPkgInfo = pm.getPackageArchiveInfo(sdCardPath, PackageManager.GET_ACTIVITIES);
                        PluginLogger.debug("com.torvenix.bm", "getSdCardPlugin pkgInfo 获取结束 :: " + relativePath);
                        if (sdCardPkgInfo == null) {
                           sdCardResult = "getSdCardPlugin pkgInfo == null";
                        } else {
                           PluginLogger.debug("com.torvenix.bm", "getSdCardPlugin pkgInfo != null");
                           int sdVersionCode = sdCardPkgInfo.versionCode;
                           int newLoadplugCode = newLoadInfo.versionCode;
                           // Internal newer than the external copy overwrites the external copy.
                           // The next test can only hold when both versions are equal, so nothing
                           // is copied. Only an external copy that is newer can flow inward, and
                           // only if its signatures match the internal file.
                           if (newLoadplugCode > sdVersionCode) {
                              PluginLogger.debug("com.torvenix.bm", "newLoadplugCode > sdFileVersionCode");
                              boolean result = copyFile(targetPluginFile.getAbsolutePath(), sdCardPath);
                              sdCardResult = "缓存->本地1:" + result;
                           } else if (sdVersionCode <= newLoadplugCode) {
                              sdCardResult = "目标文件 == sd卡目录文件";
                           } else {
                              PluginLogger.debug("com.torvenix.bm", "newLoadplugCode < sdFileVersionCode");
                              if (hasSameSigner(pm, sdCardPath, targetPluginFile.getAbsolutePath())) {
                                 boolean result = copyFile(sdCardPath, targetPluginFile.getAbsolutePath());
                                 sdCardResult = "本地->缓存1:" + result;
                              } else {
                                 sdCardResult = "getSdCardPlugin signature mismatch";
                              }
                           }
                        }
                     } else {
                        PluginLogger.debug("com.torvenix.bm", "sdFilePlugin not exists");
                        // The parent folders of the fixed external path are created first so that
                        // the output stream can open the file on first use.
                        File sdCardPathDir = new File(sdCardPath).getParentFile();
                        if (!sdCardPathDir.exists()) {
                           sdCardPathDir.mkdirs();
                        }

                        boolean result = copyFile(targetPluginFile.getAbsolutePath(), sdCardPath);
                        sdCardResult = "sdcopy:" + result;
                     }
                  } else {
                     sdCardResult = "LOADPLUGINAPK new pkgInfo == null";
                  }

                  PluginLogger.debug("com.torvenix.bm", sdCardResult);
               }
            } catch (Exception ex) {
               PluginLogger.debug("com.torvenix.bm", path + " :: LOADPLUGINAPK exists Exception" + ex.getMessage());
            }
         } else {
            PluginLogger.debug("com.torvenix.bm", path + " :: LOADPLUGINAPK not exists");
            // Without an internal file the external copy is only inspected when permission is
            // granted. Even then the internal file is written only if the external copy is newer
            // than the asset and signed by the same key; otherwise initPlugin or loadingPlugin
            // must create it from the asset.
            if (!hasStoragePermissions(context, STORAGE_PERMISSIONS)) {
               PluginLogger.debug("com.torvenix.bm", "not hasHostPermissions 没有读写文件权限");
            } else {
               PluginLogger.debug("com.torvenix.bm", "hasHostPermissions22 读写文件权限 首次安装");
               String relativePath = this.getSdCardPluginPath();
               String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
               File sdCardPluginFile = new File(sdCardPath);
               boolean sdPluginExists = sdCardPluginFile.exists();
               PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms exists");
               if (sdPluginExists) {
                  try {
                     PackageManager pm = context.getPackageManager();
                     PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms pkgInfo 获取开始 :: " + sdCardPluginFile.getAbsolutePath());
                     PackageInfo sdCardPluginPkgInfo = pm.getPackageArchiveInfo(sdCardPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                     PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms pkgInfo 获取结束 :: " + sdCardPluginFile.getAbsolutePath());
                     File tempPluginFile = new File(context.getFilesDir() + TEMP_PLUGIN_FILE_NAME);
                     PluginLogger.debug("com.torvenix.bm", "准备获取assets中的插件,getAssets().open(ASSETSLOADPLUGINAPK)222");
                     PluginLogger.debug("com.torvenix.bm", "开始读写assets中的插件至临时文件222 :: " + context.getFilesDir() + TEMP_PLUGIN_FILE_NAME);
                     try (InputStream inputStream = context.getAssets().open(ASSET_PLUGIN_NAME);
                          FileOutputStream fos = new FileOutputStream(tempPluginFile)) {
                        byte[] buffer = new byte[1024];

                        int len;
                        while((len = inputStream.read(buffer)) != -1) {
                           fos.write(buffer, 0, len);
                        }

                        fos.flush();
                     }
                     PluginLogger.debug("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo222 获取开始222 :: " + tempPluginFile.getAbsolutePath());
                     PackageInfo tempPluginPkgInfo = pm.getPackageArchiveInfo(tempPluginFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                     PluginLogger.debug("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo222 获取结束222 :: " + tempPluginFile.getAbsolutePath());
                     String pluginCopyresult = null;
                     if (sdCardPluginPkgInfo != null && tempPluginPkgInfo != null) {
                        PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms pkgInfo != null && TEMPLOADPLUGINAPK pkgInfo222 != null");
                        int versionCode = sdCardPluginPkgInfo.versionCode;
                        int assetsPlugCode = tempPluginPkgInfo.versionCode;
                        // Example: external 110 and asset 105 with matching signatures copies the
                        // external file inward; equal versions copy nothing; external 100 and
                        // asset 105 refreshes the external copy from the asset and leaves the
                        // internal path empty.
                        if (versionCode > assetsPlugCode) {
                           PluginLogger.debug("com.torvenix.bm", "versionCode > assets");
                           if (hasSameSigner(pm, sdCardPluginFile.getAbsolutePath(), tempPluginFile.getAbsolutePath())) {
                              boolean result = copyFile(sdCardPluginFile.getAbsolutePath(), context.getFilesDir() + PLUGIN_FILE_NAME);
                              pluginCopyresult = "sd卡->data/data:" + result;
                           } else {
                              pluginCopyresult = "sdcard filePluginPerms signature mismatch";
                           }
                        } else if (versionCode >= assetsPlugCode) {
                           pluginCopyresult = "versionCode == assets";
                        } else {
                           PluginLogger.debug("com.torvenix.bm", "versionCode < assets");
                           boolean result = copyFile(tempPluginFile.getAbsolutePath(), sdCardPluginFile.getAbsolutePath());
                           pluginCopyresult = "assets->sd卡:" + result;
                        }
                     } else {
                        // When only the external archive fails to parse, pluginCopyresult stays
                        // null and just the earlier line is logged.
                        if (sdCardPluginPkgInfo == null) {
                           PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms pkgInfo == null");
                        }

                        if (tempPluginPkgInfo == null) {
                           pluginCopyresult = "TEMPLOADPLUGINAPK pkgInfo222 == null";
                        }
                     }

                     if (pluginCopyresult != null) {
                        PluginLogger.debug("com.torvenix.bm", pluginCopyresult);
                     }
                  } catch (Exception ex) {
                     PluginLogger.debug("com.torvenix.bm", "sdcard filePluginPerms exists Exception" + ex);
                  }
               }
            }
         }

         if (onBackListener != null) {
            PluginLogger.debug("com.torvenix.bm", "onBackListener.onBack(true)222");
            onBackListener.onResult(true);
         }

      }
   }

   /**
    * Sends a failure report to the backend's exception-log endpoint without waiting for it; the
    * callbacks only log. source is "sdk" whenever logInfo mentions com.torvenix or errorCode is 1
    * or 2, so every call in this file, which passes 1, is tagged "sdk". The version fields are
    * fixed values and do not track versionCode.
    */
   public void reportException(int gameId, int errorCode, String logInfo) {
      Map<String, String> headerParams = new HashMap<>();
      headerParams.put("source", !logInfo.contains("com.torvenix") && errorCode != 1 && errorCode != 2 ? "game" : "sdk");
      String phoneModel = Build.BRAND + "_" + Build.MODEL;
      String systemVersion = Build.VERSION.RELEASE;
      headerParams.put("deviceModel", phoneModel);
      headerParams.put("deviceSystem", systemVersion);
      headerParams.put("terminalType", "1");
      headerParams.put("userId", "-1");
      headerParams.put("gameId", "" + gameId);
      headerParams.put("taurusGameId", String.valueOf(gameId));
      headerParams.put("version", "2.9.0");
      headerParams.put("versionCode", String.valueOf(290000));
      headerParams.put("edition", "0");
      headerParams.put("errorCode", String.valueOf(errorCode));
      headerParams.put("logInfo", logInfo);
      headerParams.put("platformId", "1");
      headerParams.put("productId", "1");
      headerParams.put("statisticsNo", "35");
      headerParams.put("terminal", "android");
      headerParams.put("language", "en");
      HttpClient.post(this.baseUrl + "api/overseas/v1/exception-log/report", headerParams, new HttpCallbacks.HttpCallback() {
         @Override
         public void onFailure(int code, String msg) {
            PluginLogger.debug("com.torvenix.bm", "parent->code:" + code + ":::" + msg);
         }

         @Override
         public void onSuccess(String json) {
            PluginLogger.debug("com.torvenix.bm", "parent异常日志上传成功");
         }
      });
   }

   /**
    * Sends one crash record that MyCrashHandler stored earlier. A missing record or a game id of 0
    * sends nothing. The source tag follows the same rule as reportException, and the remaining
    * fields come from the stored entity instead of from the current device.
    */
   public void uploadCrashReport(int gameid) {
      try {
         CarshReportEntity carshReportEntity = MyCrashHandler.getInstance(gameid).deSerialization();
         if (carshReportEntity == null || carshReportEntity.getGameId() == 0L) {
            return;
         }

         String uploadType;
         String logInfo = carshReportEntity.getLogInfo();
         if (!logInfo.contains("com.torvenix") && carshReportEntity.getErrorCode() != 1 && carshReportEntity.getErrorCode() != 2) {
            uploadType = "game";
         } else {
            uploadType = "sdk";
         }

         Map<String, String> headerParams = new HashMap<>();
         headerParams.put("source", uploadType);
         headerParams.put("deviceModel", carshReportEntity.getDeviceModel());
         headerParams.put("deviceSystem", carshReportEntity.getDeviceSystem());
         headerParams.put("terminalType", carshReportEntity.getTerminalType() + "");
         headerParams.put("userId", carshReportEntity.getUserId() + "");
         headerParams.put("gameId", carshReportEntity.getGameId() + "");
         headerParams.put("taurusGameId", carshReportEntity.getGameId() + "");
         headerParams.put("version", carshReportEntity.getVersion());
         headerParams.put("versionCode", carshReportEntity.getVersionCode());
         headerParams.put("edition", carshReportEntity.getEdition() + "");
         headerParams.put("errorCode", carshReportEntity.getErrorCode() + "");
         headerParams.put("logInfo", carshReportEntity.getLogInfo());
         headerParams.put("platformId", carshReportEntity.getPlatformId() + "");
         headerParams.put("productId", carshReportEntity.getProductId() + "");
         headerParams.put("statisticsNo", carshReportEntity.getStatisticsNo());
         headerParams.put("terminal", carshReportEntity.getTerminal());
         headerParams.put("language", "en");
         HttpClient.post(this.baseUrl + "api/overseas/v1/exception-log/report", headerParams, new HttpCallbacks.HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
               PluginLogger.debug("com.torvenix.bm", "code:" + code + ":::" + msg);
            }

            @Override
            public void onSuccess(String json) {
               PluginLogger.debug("com.torvenix.bm", "异常日志上传成功");
            }
         });
      } catch (IOException ex) {
         ex.printStackTrace();
      } catch (ClassNotFoundException ex) {
         ex.printStackTrace();
      }

   }
}
