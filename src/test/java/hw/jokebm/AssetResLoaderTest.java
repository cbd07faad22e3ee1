/*
 * Before each test, builds a small apk in a temporary folder whose assets/hwjoke/ holds two
 * compiled XML files and a PNG. It wraps the application in a context whose resources and assets
 * come from that apk and hands it to AssetResLoader. The tests load a layout, a drawable and a
 * bitmap by asset name and check that missing names give null. After each test the loader's static
 * context is cleared, so the wrapper does not reach the next test.
 */
package hw.jokebm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The app ships nothing under assets/hwjoke/, so the loader gets a context on an asset
 * package of the test's own: assets/hwjoke/ with a 3x2 PNG and the layout and drawable that aapt
 * compiled at build time (src/test/hwjoke).
 */
@RunWith(RobolectricTestRunner.class)
public class AssetResLoaderTest {
    /**
     * JUnit deletes the folder, and the apk in it, after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private AssetResLoader loader;

    @Before
    public void assets() throws Exception {
        File apk = folder.newFile("hwjoke.apk");
        // The test run must set the hwjoke.test.apk property; without it ZipFile gets a null path
        // and setup throws.
        try (ZipFile compiled = new ZipFile(System.getProperty("hwjoke.test.apk"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // Each pair maps an asset name to the compiled apk entry it is copied from, so
            // res/layout/hwjoke_panel.xml appears as assets/hwjoke/panel.xml, still in compiled
            // form.
            for (String[] entry : new String[][]{{"panel.xml", "res/layout/hwjoke_panel.xml"}, {"round.xml", "res/drawable/hwjoke_round.xml"}}) {
                out.putNextEntry(new ZipEntry("assets/hwjoke/" + entry[0]));
                out.write(compiled.getInputStream(compiled.getEntry(entry[1])).readAllBytes());
            }
            out.putNextEntry(new ZipEntry("assets/hwjoke/icon.png"));
            // ImageIO writes a 3x2 image of fully transparent pixels straight into the zip entry;
            // only its size is checked later.
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", out);
        }
        AssetManager assets = new AssetManager();
        // The temporary apk is the only path in this AssetManager, so lookups see only its assets.
        assets.addAssetPath(apk.getPath());
        Context app = RuntimeEnvironment.getApplication();
        // The resources use the app's display metrics and configuration, so sizes resolve as they
        // would in the app.
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        loader = AssetResLoader.getInstance(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Context getApplicationContext() {
                // Returning this keeps the wrapper even where the loader asks for the application
                // context, which would otherwise give the real application and its assets.
                return this;
            }
        });
    }

    @After
    public void forget() {
        // appContext is static; clearing it stops this test's wrapper, whose apk is deleted with
        // the folder, from being used by the next test.
        AssetResLoader.appContext = null;
    }

    @Test
    public void loadsALayoutADrawableAndABitmapFromAssetsHwjoke() {
        View panel = loader.inflateLayout("panel.xml");
        assertTrue(panel instanceof LinearLayout);
        // The TextView tagged title is found inside the inflated panel, and its text comes from
        // the compiled layout.
        assertEquals("Update", ((TextView) loader.findViewByTag(panel, "title")).getText().toString());
        assertTrue(loader.loadDrawable("round.xml") instanceof GradientDrawable);
        Bitmap icon = loader.loadBitmap("icon.png");
        assertNotNull("no bitmap from assets/hwjoke/icon.png", icon);
        // Width 3 and height 2 match the image written in setup.
        assertEquals(3, icon.getWidth());
        assertEquals(2, icon.getHeight());
    }

    @Test
    public void aMissingFileGivesNull() {
        // A missing asset gives null from all three loaders instead of throwing.
        assertNull(loader.inflateLayout("none.xml"));
        assertNull(loader.loadDrawable("none.xml"));
        assertNull(loader.loadBitmap("none.png"));
    }
}
