/*
 * Loads layouts, drawables and bitmaps from files under assets/hwjoke/ using a stored application
 * context. getInstance must run before any loader, since it sets the static appContext they all
 * use, and every call replaces that context. Layouts and drawables are read through XML parsers
 * and bitmaps through a raw asset stream. On failure each loader logs and returns null.
 */
package hw.jokebm;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/*
 * 读取assets中的资源
 */

public class AssetResLoader {
    public static AssetResLoader instance;
    public static Context appContext;
    /**
     * The XML loaders pass this path whole, while loadBitmap strips the leading "assets/" because
     * AssetManager.open takes names relative to the assets folder, e.g. "a.png" becomes
     * "hwjoke/a.png".
     */
    public static String assetDir = "assets/hwjoke/";
    public static AssetResLoader getInstance(Context ctx){
        // Replaced on every call, even when the instance already exists.
        appContext = ctx.getApplicationContext();
        if (instance == null) {
            synchronized (AssetResLoader.class) {
                if (instance == null) {
                    instance = new AssetResLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 根据view控件的tag返回view控件
     *
     * @param root 根控件
     * @param tag  ：控件的tag
     */
    public View findViewByTag(View root, Object tag) {
        return root.findViewWithTag(tag);
    }

    /**
     * 加载layout
     *
     * @param layout layout的文件名字
     */
    public View inflateLayout(String layout) {
        AssetManager am = appContext.getResources().getAssets();
        try (XmlResourceParser parser = am.openXmlResourceParser(assetDir + layout)) {
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null parent the root view gets no layout params from a container.
            return inflater.inflate(parser, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when opening or reading the XML fails.
        return null;
    }

    /**
     * 加载drawable
     *
     * @param drawable drawable的文件名字
     */
    public Drawable loadDrawable(String drawable) {
        AssetManager am = appContext.getAssets();
        Drawable d = null;
        try (XmlResourceParser parser = am.openXmlResourceParser(assetDir + drawable)) {
            PluginLogger.log("com.torvenix.bm", "正常运行");
            d = Drawable.createFromXml(appContext.getResources(), parser);
            PluginLogger.log("com.torvenix.bm", "正常运行1");
        } catch (Exception e) {
            PluginLogger.log("com.torvenix.bm", "运行异常：" + e.getMessage());
            e.printStackTrace();
        }

        // Stays null if parsing throws.
        return d;
    }

    /**
     * 加载 Bitmap 图片
     *
     * @param img 图片的文件名字
     */
    public Bitmap loadBitmap(String img) {
        AssetManager am = appContext.getResources().getAssets();
        InputStream is = null;
        Bitmap b = null;

        try {
            is = am.open(assetDir.substring("assets/".length()) + img);
            b = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the file cannot be opened or the stream does not decode to an image.
        return b;
    }
}
