/*
 * Robolectric tests of the GetShopCategoryProducts screen and the cart it feeds. A local HTTP
 * server is reached through the http.proxyHost and http.proxyPort properties, so the app's request
 * URL stays as it is. The server records each call's form and answers with the categories, or with
 * one product per category. Each test opens the screen with shop id "7" and a type, then pumps the
 * main looper until the page shows the expected text.
 */
package app.alrano.shop;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import app.alrano.shop.Activity.*;
import app.alrano.shop.Row.Row_GetShopCategoryProducts;
import app.alrano.shop.prefs.*;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    HttpServer server;
    /**
     * Holds the last form seen for each call name, plus its lang header. It is written on the
     * server's thread, hence the lock.
     */
    final Map<String, Map<String, String>> asked = new HashMap<>();
    /**
     * Three categories with ids 10, 20 and 30. A test may replace this string before it opens the
     * screen.
     */
    String categories = "{'data':[{'procat_id':10,'name':'Drugs','procat_img':''},{'procat_id':20,'name':'Care','procat_img':''},"
            + "{'procat_id':30,'name':'Baby','procat_img':''}]}";

    /** Stands for the shop API: records each call's form and lang, answers "P<procat_id>" at 15.5 for products. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> p = new TreeMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] a = kv.split("=", 2);
                if (a.length == 2) p.put(a[0], URLDecoder.decode(a[1], UTF_8));
            }
            p.put("lang", ex.getRequestHeaders().getFirst("lang"));
            String path = ex.getRequestURI().getPath(), call = path.substring(path.lastIndexOf('/') + 1);
            synchronized (asked) { asked.put(call, p); }
            // The product id is the category id followed by 1, and the name is P plus the category
            // id, so procat_id 20 is answered with pro_id 201 named "P20".
            byte[] b = (call.equals("GetProductCategory") ? categories : "{'data':[{'pro_id':" + p.get("procat_id")
                    + "1,'name':'P" + p.get("procat_id") + "','price':'15.5'}]}").getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    GetShopCategoryProducts open(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GetShopCategoryProducts.class).putExtra("id", "7").putExtra("type", type);
        return Robolectric.buildActivity(GetShopCategoryProducts.class, i).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds, and runs queued main-thread
        // work on every pass. The polling is needed because Volley posts its responses to the main
        // looper while the real clock runs. On timeout it returns quietly and leaves the failure
        // to the next assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Flattens a view tree into its TextViews' texts, depth first, each followed by "|", so the
     * tab strip reads "Drugs|Care|Baby|".
     */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String page(GetShopCategoryProducts a) {
        return text(a.findViewById(R.id.container));
    }

    @Test
    public void backArrowClosesTheScreen() {
        GetShopCategoryProducts a = open("market");
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertNotNull(a.getSupportActionBar());
        // The navigation arrow is found by type, as an ImageButton child of the toolbar, and
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicBackArrowIsBackAr() {
        Toolbar toolbar = open("market").findViewById(R.id.toolbar);
        assertEquals(R.drawable.back_ar, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void onlyPharmacyReserves() {
        GetShopCategoryProducts a = open("pharmacy");
        a.findViewById(R.id.AddReserve_button).performClick();
        assertEquals(Rochta.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, open("market").findViewById(R.id.AddReserve_button).getVisibility());
    }

    @Test
    public void categoriesBecomeTabsAndTheFirstPageListsItsProducts() throws Exception {
        GetShopCategoryProducts a = open("pharmacy");
        waitFor(() -> page(a).contains("P10"));
        assertEquals("Drugs|Care|Baby|", text(a.findViewById(R.id.tabs)));
        // The TreeMap prints keys in sorted order, so this checks that the category call sent only
        // type and that the lang header was "en".
        assertEquals("{lang=en, type=pharmacy}", asked.get("GetProductCategory").toString());
        assertEquals("7", asked.get("GetShopCategoryProducts").get("shop_id"));
        assertTrue(page(a).contains("P10|15.5|"));
    }

    @Test
    public void noCategoriesOrNoServerShowEmpty() throws Exception {
        categories = "{'data':[]}";
        // The first pass gets an empty category list. The loop's update step then stops the
        // server, so the second pass covers a failed request.
        for (int n = 0; n < 2; n++, server.stop(0)) {
            GetShopCategoryProducts a = open("pharmacy");
            waitFor(() -> a.findViewById(R.id.empty).isShown());
            assertTrue(a.findViewById(R.id.empty).isShown());
            assertEquals(View.GONE, a.findViewById(R.id.tabs).getVisibility());
        }
    }

    @Test
    public void tappingOrSwipingChoosesTheCategory() throws Exception {
        GetShopCategoryProducts a = open("pharmacy");
        waitFor(() -> page(a).contains("P10"));
        ((SmartTabLayout) a.findViewById(R.id.tabs)).getTabAt(1).performClick();
        waitFor(() -> page(a).contains("P20"));
        // The selected tab's category id ends up in UserInfo, which is where the page fragment
        // reads it for its request.
        assertEquals("20", new UserInfo(a).getget_procat_id());
        assertFalse(page(a).contains("P10"));
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(2);
        waitFor(() -> page(a).contains("P30"));
        assertEquals("30", new UserInfo(a).getget_procat_id());
        assertFalse(page(a).contains("P20"));
    }

    @Test
    public void addingToTheCartUpdatesTheBar() throws Exception {
        GetShopCategoryProducts a = open("pharmacy");
        waitFor(() -> page(a).contains("P10"));
        // add is the first add button found among the pager's pages, which is the row for P10.
        View bar = a.findViewById(R.id.show_cart), add = a.findViewById(R.id.container).findViewById(R.id.add);
        assertFalse(bar.isShown());
        add.performClick();
        assertTrue(bar.isShown());
        assertEquals("1|15.5 EGP|", text(bar));
        add.performClick();
        // Two adds of a 15.5 product give a count of 2 and a total of 2×15.5 = 31.0.
        assertEquals("2|31.0 EGP|", text(bar));
        assertEquals("2", my_Cart.getProductFromCartByType(a, "pharmacy").get(0).getQuantity());
    }

    @Test
    public void cartBarCountsThisTypeAndOpensTheCart() {
        GetShopCategoryProducts empty = open("pharmacy");
        assertFalse(empty.findViewById(R.id.show_cart).isShown());
        Row_GetShopCategoryProducts drug = new Row_GetShopCategoryProducts(1, "Drug", "15.5");
        my_Cart.addProductToCart(empty, "pharmacy", drug);
        my_Cart.addProductToCart(empty, "pharmacy", drug);
        my_Cart.addProductToCart(empty, "pharmacy", new Row_GetShopCategoryProducts(2, "Soap", "4"));
        // Stored under market, so it must not count on the pharmacy screen.
        my_Cart.addProductToCart(empty, "market", new Row_GetShopCategoryProducts(3, "Rice", "9"));
        GetShopCategoryProducts a = open("pharmacy");
        assertTrue(a.findViewById(R.id.show_cart).isShown());
        // 2+1 = 3 items, and 2×15.5 + 1×4 = 35.0, counting pharmacy rows only.
        assertEquals("3|35.0 EGP|", text(a.findViewById(R.id.show_cart)));
        a.findViewById(R.id.show_cart).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Shopping_Cart.class.getName(), i.getComponent().getClassName());
        String cart = text(Robolectric.buildActivity(Shopping_Cart.class, i).setup().get().findViewById(android.R.id.content));
        // On failure the message is the whole cart text. The lines follow Shopping_Cart's "name
        // xQty  price" format.
        assertTrue(cart, cart.contains("Drug  x2  15.5") && cart.contains("Soap  x1  4") && cart.endsWith("35.0 EGP|") && !cart.contains("Rice"));
    }

    @Test
    public void settextinadpaterShowsWholeTotals() {
        GetShopCategoryProducts a = open("market");
        Row_GetShopCategoryProducts rice = new Row_GetShopCategoryProducts(3, "Rice", "9");
        my_Cart.addProductToCart(a, "market", rice);
        my_Cart.addProductToCart(a, "market", rice);
        my_Cart.addProductToCart(a, "market", new Row_GetShopCategoryProducts(4, "Salt", "2"));
        a.settextinadpater();
        // Calling settextinadpater directly makes the bar show 2×9 + 2 = 20 with no decimals and
        // no currency label.
        assertEquals("3|20|", text(a.findViewById(R.id.show_cart)));
    }
}
