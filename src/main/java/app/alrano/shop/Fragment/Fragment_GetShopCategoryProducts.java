/*
 * Builds a list page and fills it from one POST to GetShopCategoryProducts. The form carries the
 * shop id from the fragment's "id" argument and the category id last saved in UserInfo. The lang
 * header carries the device language. The reply's "data" array becomes product rows appended to a
 * list the adapter shares, and the adapter is then told to redraw. The request goes through the
 * app-wide queue held by MySingleton.
 */
package app.alrano.shop.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.alrano.shop.Adapter.Adapter_GetShopCategoryProducts;
import app.alrano.shop.MySingleton.MySingleton;
import app.alrano.shop.Row.Row_GetShopCategoryProducts;
import app.alrano.shop.prefs.UserInfo;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A category page: the shop's products of the selected category (UserInfo's procat id). */
public class Fragment_GetShopCategoryProducts extends Fragment {
    /**
     * Owned by the fragment and handed to the adapter by reference, so rows added in the response
     * callback show up after notifyDataSetChanged.
     */
    private final ArrayList<Row_GetShopCategoryProducts> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final Adapter_GetShopCategoryProducts adapter = new Adapter_GetShopCategoryProducts(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        final Map<String, String> params = new HashMap<>(), headers = new HashMap<>();
        params.put("shop_id", getArguments().getString("id"));
        // Read when the view is created rather than passed in, so the page lists whatever category
        // was saved last before the pager built it.
        params.put("procat_id", new UserInfo(getActivity()).getget_procat_id());
        headers.put("lang", Locale.getDefault().getLanguage());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/shop/api/GetShopCategoryProducts",
                response -> {
                    try {
                        JSONArray jArr = new JSONObject(response).getJSONArray("data");
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject o = jArr.getJSONObject(i);
                            arrayList.add(new Row_GetShopCategoryProducts(o.getInt("pro_id"), o.getString("name"), o.getString("price")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a parse error too, so rows parsed before the bad entry still
                    // appear.
                    adapter.notifyDataSetChanged();
                }, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        MySingleton.getMinstance(getActivity()).addRequestQueuex(stringRequest);
        return recyclerView;
    }
}
