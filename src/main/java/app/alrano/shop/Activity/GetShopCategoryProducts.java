/*
 * Shows a shop's product categories as swipeable tabs and keeps a cart summary bar in step with
 * the stored cart. onCreate reads the shop id and type from the launching intent, binds views in
 * AllFinder before AllOnclick uses them, then posts a category request whose response is parsed by
 * readJSON_home and handed to a new pager adapter as tab titles. Tab clicks and page swipes write
 * the chosen category id into send_procat_id and UserInfo. Cart count and total are recomputed
 * from my_Cart for the current type at startup and whenever the products adapter calls back
 * through onMethodCallback.
 */
package app.alrano.shop.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrano.shop.Adapter.Adabter_GetProductCategory;
import app.alrano.shop.Adapter.Adapter_GetShopCategoryProducts;
import app.alrano.shop.Adapter.Adapter_Order_View_Pager;
import app.alrano.shop.MySingleton.MySingleton;
import app.alrano.shop.R;
import app.alrano.shop.Row.Row_Cart;
import app.alrano.shop.Row.Row_GetProductCategory;
import app.alrano.shop.Row.Row_GetShopCategoryProducts;
import app.alrano.shop.prefs.UserInfo;
import app.alrano.shop.prefs.my_Cart;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShopCategoryProducts  extends AppCompatActivity implements Adapter_GetShopCategoryProducts.AdapterCallback
{
    private static final String TAG = "MainActivity" ;
    private ArrayList<Row_GetShopCategoryProducts> arrayList;
    private RecyclerView recyclerView;
    Adapter_GetShopCategoryProducts adapter;
    Adapter_Order_View_Pager adapter_order_view_pager;
    /**
     * Shop id from the intent extra "id", passed unchanged to every pager adapter; stays "" if the
     * extras are missing.
     */
    String getid ="";
    /**
     * Shop type from the intent extra "type"; it selects which cart entries count, is posted as
     * the request's "type" field, and enables AddReserve_button only for "pharmacy".
     */
    String gettype ="";
    /**
     * Id of the selected category as a string; "" until a tab is clicked or a page is selected.
     */
    String send_procat_id ="";
    String LangCode;
    UserInfo userInfo;
    ImageView AddReserve_button;
    LinearLayout line3;
    ArrayList<Row_Cart> arrayList_cart;
    RelativeLayout adv;
    RelativeLayout show_cart;
    TextView total_price;
    TextView number_counter;
    AppBarLayout appBarLayout;
    TextView empty;
    private RecyclerView recycler_view;
    private SearchView searchView;
    SmartTabLayout viewPagerTab;
    ViewPager viewPager;
    /**
     * Tab titles, one per parsed category in list order; null until a non-empty response arrives,
     * so an adapter built earlier receives null titles.
     */
    String [] strings;
    LinearLayout line;
    Adabter_GetProductCategory adabter_getProductCategory;
    /**
     * Categories parsed from the response; created once in AllFinder and only appended to, so list
     * positions match the titles in strings.
     */
    private ArrayList<Row_GetProductCategory> arrayList_GetProductCategory;
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getproductcategory);
        // With no extras, getExtras() returns null and the exception is swallowed, leaving getid
        // and gettype at "".
        try {
            getid =  getIntent().getExtras().getString("id");
            gettype =  getIntent().getExtras().getString("type");
            Log.d(TAG, "onCreate:getidgetid  " + getid);
        } catch (Exception ex) {

        }

        // AllFinder must run first, since it creates userInfo, LangCode, the lists and the view
        // references that AllOnclick and the rest of onCreate dereference.
        AllFinder();
        AllOnclick();

        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.setVisibility(View.VISIBLE);

        //  arrow back and home button
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Change back icon
        if (LangCode.equals("ar")) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_ar));
        }
        // Navigation just finishes this activity, returning to whatever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Only the "pharmacy" type wires AddReserve_button to open Rochta; every other type hides
        // the button.
        if(gettype.equals("pharmacy"))
        {
            AddReserve_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(GetShopCategoryProducts.this, Rochta.class);
                    startActivity(i);
                }
            });
        }
        else
            {
            AddReserve_button.setVisibility(View.GONE);

        }

        // The request is asynchronous, so the cart summary below is computed while it is in flight
        // and the tabs are filled later in the response listener.
        volleyCATEGORIES_home();



        // Only entries of this shop type count, so the bar hides when that subset is empty even if
        // the cart holds other types.
        arrayList_cart = my_Cart.getProductFromCartByType(GetShopCategoryProducts.this,gettype);
        if(arrayList_cart.size()==0)
        {
            show_cart.setVisibility(View.GONE);

        }
        else
            {
            show_cart.setVisibility(View.VISIBLE);

        }
        Double sumprice = 0.0 ;
        String s= getResources().getString(R.string.EGP);

        int counter =0;
        // Each total is quantity × price, and counter is the sum of quantities. For example, 2 at
        // 15.5 plus 1 at 4 gives sumprice 35.0 and counter 3. The Double, rounded to cents, prints as "35.0",
        // followed by the currency string.
        for(int i=0;i<=arrayList_cart.size()-1;i++)
        {
            counter += Integer.parseInt(arrayList_cart.get(i).getQuantity());
            sumprice = sumprice + (Double.parseDouble(arrayList_cart.get(i).getQuantity()) * Double.parseDouble(arrayList_cart.get(i).getPrice()));

        }
        total_price.setText(Math.round(sumprice * 100) / 100.0+" "+s);

        number_counter.setText(counter+"");
        adapter = new Adapter_GetShopCategoryProducts(GetShopCategoryProducts.this,arrayList);
        // Seeds the stored id with "0" when it is saved as an empty string.
        if(userInfo.getId_GetShopCategoryProducts().equals(""))
        {
            userInfo.setID_GetShopCategoryProducts("0");
        }
    }
    /**
     * Posts the shop type as form field "type" and the device language as header "lang"; Volley
     * delivers both listeners on the main thread, so they can update views directly.
     */
    void volleyCATEGORIES_home()
    {
        Log.d(TAG, "readJSON:gggggggggggg http://api.example/shop/api/GetProductCategory");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/shop/api/GetProductCategory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        readJSON_home(response);
                        Log.d(TAG, "readJSON: " + response);
                        // A response with no items, or one that failed to parse before any item,
                        // leaves the list empty and shows the empty message instead of the tab
                        // strip.
                        if (arrayList_GetProductCategory.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                            viewPagerTab.setVisibility(View.GONE);

                        } else {
                            // The category count is stored in UserInfo before the pager adapter is
                            // built.
                            userInfo.setArraylist_size(arrayList_GetProductCategory.size());

                            strings= new String[arrayList_GetProductCategory.size()];
                            for(int i=0;i<arrayList_GetProductCategory.size();i++)
                            {
                                Log.d(TAG, "onResponse: arrayList_GetProductCategory.size() "+arrayList_GetProductCategory.size());
                                 strings[i] = arrayList_GetProductCategory.get(i).getName();

                            }

                            // This writes titles into the adapter made in AllFinder, while the
                            // pager itself gets the fresh adapter on the next line with the same
                            // titles and the current send_procat_id, still "" at this point.
                            adapter_order_view_pager.title_resources=strings;
                            Log.d(TAG, "onResponse:strings  " + strings.length);

                            viewPager.setAdapter(new Adapter_Order_View_Pager(getSupportFragmentManager(), GetShopCategoryProducts.this,strings,getid,send_procat_id,total_price,number_counter));
                            // setViewPager runs after setAdapter because the tab strip builds its
                            // tabs from the pager's adapter.
                            viewPagerTab.setViewPager(viewPager);
                        }
                        Log.d(TAG, "onResponse:arrayList_GetProductCategory.size()  "+arrayList_GetProductCategory.size());

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error shows the same empty state as a response with
                        // no categories.
                        Log.d(TAG, "readJSON:gggggggggggg " + error);
                        empty.setVisibility(View.VISIBLE);
                        viewPagerTab.setVisibility(View.GONE);

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("type", gettype);
                Log.d(TAG, "getParams: map " + map);
                return map;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("lang", LangCode);
                Log.d(TAG, "onCreateView:ffff " + LangCode);
                return map;
            }
        };
        MySingleton.getMinstance(GetShopCategoryProducts.this).addRequestQueuex(stringRequest);
    }
    /**
     * Expects an object with a "data" array whose items carry int "procat_id" and strings "name"
     * and "procat_img". A JSONException stops parsing and is only printed, so rows added before
     * the bad item remain in the list.
     */
    private void readJSON_home(String response) {

        try {

            JSONObject jRoot = new JSONObject(response);
            JSONArray jArr = jRoot.getJSONArray("data");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject colObjOrder = jArr.getJSONObject(i);

                arrayList_GetProductCategory.add(new Row_GetProductCategory(colObjOrder.getInt("procat_id"),colObjOrder.getString("name"),colObjOrder.getString("procat_img")
                ));
                // Stores the first category's id as the default selection; each iteration rewrites
                // the same value.
                userInfo.setget_procat_id(""+arrayList_GetProductCategory.get(0).getId());

                // Both listeners are registered inside the loop, so with zero items none is set;
                // their position argument indexes arrayList_GetProductCategory, which lines up
                // with the titles built from the same list.
                viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                    @Override
                    public void onTabClicked(int position) {
                        Log.d(TAG, "onTabClicked: " + arrayList_GetProductCategory.get(position).getId());
                        send_procat_id = ""+arrayList_GetProductCategory.get(position).getId();
                        // Builds a new adapter for the chosen category into the field, then
                        // notifies the adapter already attached to the pager so its pages refresh.
                        adapter_order_view_pager = new Adapter_Order_View_Pager(getSupportFragmentManager(), GetShopCategoryProducts.this,strings,getid,send_procat_id,total_price,number_counter );
                        viewPager.getAdapter().notifyDataSetChanged();
                        userInfo.setget_procat_id(""+arrayList_GetProductCategory.get(position).getId());
                        Log.d(TAG, "onTabClicked:getget_procat_id " + userInfo.getget_procat_id());
                    }

                });

                viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.d(TAG, "onPageSelected: ffffffffffffffff vv " + position);
                        Log.d(TAG, "onTabClicked: " + arrayList_GetProductCategory.get(position).getId());
                        send_procat_id = ""+arrayList_GetProductCategory.get(position).getId();
                        adapter_order_view_pager = new Adapter_Order_View_Pager(getSupportFragmentManager(), GetShopCategoryProducts.this,strings,getid,send_procat_id,total_price,number_counter );
                        userInfo.setget_procat_id(""+arrayList_GetProductCategory.get(position).getId());
                        viewPager.getAdapter().notifyDataSetChanged();
                        Log.d(TAG, "onTabClicked:getget_procat_id " + userInfo.getget_procat_id());

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Log.d(TAG, "onPageScrollStateChanged: ffffffffff " + state);
                    }

                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds views and creates the lists and UserInfo; LangCode is read from the default locale
     * here, so this must run before anything reads LangCode or userInfo.
     */
    public  void AllFinder()
    {
        userInfo = new UserInfo(this);
        LangCode= Locale.getDefault().getLanguage();
        viewPager = findViewById(R.id.container);
        viewPagerTab = findViewById(R.id.tabs);
        show_cart = findViewById(R.id.show_cart);
        number_counter =findViewById(R.id.number_counter);
        total_price =findViewById(R.id.total_price);
        empty =findViewById(R.id.empty);
        arrayList_GetProductCategory = new ArrayList<>();
        arrayList = new ArrayList<>();
        AddReserve_button = findViewById(R.id.AddReserve_button);
        adv = findViewById(R.id.adv);
        line3 = findViewById(R.id.line3);
        // Built before any titles exist, so this adapter starts with null strings and an empty
        // category id; volleyCATEGORIES_home later assigns its title_resources.
        adapter_order_view_pager = new Adapter_Order_View_Pager(getSupportFragmentManager(), GetShopCategoryProducts.this,strings,getid,send_procat_id,total_price,number_counter );
        // Starts empty; onCreate replaces it with the stored cart after the request is queued.
        arrayList_cart = new ArrayList<>();
    }
    public void AllOnclick()
    {
        // Called from onCreate right after AllFinder, the list is still empty here, so the bar's
        // visibility is decided later from the stored cart.
        if(arrayList_cart.size()==0)
        {

        }
        else
        {
            show_cart.setVisibility(View.VISIBLE);

        }
        // Opens Shopping_Cart, passing the shop type as extra "type".
        show_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GetShopCategoryProducts.this, Shopping_Cart.class);
                i.putExtra("type", ""+gettype);
                startActivity(i);
            }
        });
    }
    /**
     * Recomputes the bar with whole-number arithmetic: Integer.parseInt rejects a decimal string
     * such as "15.5" with NumberFormatException, and the total is shown without rounding or
     * currency. For example, 2 at 15 plus 1 at 4 shows "34" and a count of "3". An empty cart
     * hides the bar, but a non-empty one does not show it again here.
     */
    public void settextinadpater ()
    {
        show_cart =findViewById(R.id.show_cart);
        number_counter =findViewById(R.id.number_counter);
        total_price =findViewById(R.id.total_price);

        arrayList_cart = my_Cart.getProductFromCartByType(GetShopCategoryProducts.this,gettype);
        if(arrayList_cart.size()==0)
        {
            show_cart.setVisibility(View.GONE);

        }

        int sumprice =0 ;
        int counter =0;
        for(int i=0;i<=arrayList_cart.size()-1;i++)
        {
            counter += Integer.parseInt(arrayList_cart.get(i).getQuantity());
            sumprice = sumprice + (Integer.parseInt(arrayList_cart.get(i).getQuantity()) * Integer.parseInt(arrayList_cart.get(i).getPrice()));

        }
        total_price.setText(sumprice+"");
        number_counter.setText(counter+"");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search item is consumed with no action; every other item goes to the superclass.
            case R.id.action_search:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMethodCallback()
    {
        Log.d(TAG, "onMethodCallback: test run");
        arrayList_cart = new ArrayList<>();
        arrayList_cart = my_Cart.getProductFromCartByType(GetShopCategoryProducts.this, gettype);
        Double sumprice = 0.0;
        String s = getResources().getString(R.string.EGP);

        int counter = 0;
        for (int i = 0; i <= arrayList_cart.size() - 1; i++) {
            counter += Integer.parseInt(arrayList_cart.get(i).getQuantity());
            sumprice = sumprice + (Double.parseDouble(arrayList_cart.get(i).getQuantity()) * Double.parseDouble(arrayList_cart.get(i).getPrice()));

        }
        Log.d(TAG, "onMethodCallback: getQuantity " + counter);
        Log.d(TAG, "onMethodCallback: getQuantity " + gettype);
        total_price.setText(Math.round(sumprice * 100) / 100.0 + " " + s);

        number_counter.setText(counter + "");
        // Unlike settextinadpater, this shows the bar again when entries exist, so it also handles
        // the first item added to an empty cart.
        if (arrayList_cart.size() == 0) {
            show_cart.setVisibility(View.GONE);

        } else {
            show_cart.setVisibility(View.VISIBLE);

        }
    }
    public void onclickChangeTextinAdapter(Context context, View v)
    {
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
