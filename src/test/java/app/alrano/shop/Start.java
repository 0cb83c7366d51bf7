/*
 * Drives GetShopCategoryProducts through Robolectric in native graphics mode, so the window can
 * really be drawn into a bitmap. It reuses ShopTest's waiting and text-flattening helpers.
 */
package app.alrano.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.alrano.shop.Activity.GetShopCategoryProducts;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start (not a test): opens the screen for -Did and -Dtype against the stand-in on -Dport,
 * prints what it shows and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Defaults apply when a property is not given: port 8099 here, and shop id "1" and type
        // "pharmacy" below.
        System.setProperty("http.proxyPort", System.getProperty("port", "8099"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GetShopCategoryProducts.class)
                .putExtra("id", System.getProperty("id", "1")).putExtra("type", System.getProperty("type", "pharmacy"));
        GetShopCategoryProducts a = Robolectric.buildActivity(GetShopCategoryProducts.class, i).setup().get();
        // Stops waiting once any page text exists or the empty view shows, or after ShopTest's
        // limit of about five seconds.
        ShopTest.waitFor(() -> ShopTest.page(a).length() > 0 || a.findViewById(R.id.empty).isShown());
        ViewGroup pages = a.findViewById(R.id.container);
        System.out.println("tabs: " + ShopTest.text(a.findViewById(R.id.tabs)) + "\nproducts: "
                + (pages.getChildCount() > 0 ? ShopTest.text(pages.getChildAt(0)) : ShopTest.text(a.findViewById(R.id.empty)))
                + "\ncart bar: " + (a.findViewById(R.id.show_cart).isShown() ? ShopTest.text(a.findViewById(R.id.show_cart)) : "hidden"));
        View root = a.getWindow().getDecorView();
        // The bitmap is sized from the decor view that setup laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist for FileOutputStream to open the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
