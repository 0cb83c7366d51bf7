/*
 * Keeps one JSON array string per shop type in the private "my_Cart" preferences file, keyed by
 * the type itself. Every read parses that string again and falls back to an empty array when the
 * key is absent or cannot be parsed. Every add reads the array, changes it and writes the whole
 * array back.
 */
package app.alrano.shop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.alrano.shop.Row.Row_Cart;
import app.alrano.shop.Row.Row_GetShopCategoryProducts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The cart, kept in SharedPreferences as a JSON array of rows for each shop type. */
public class my_Cart {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("my_Cart", Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context, String type) {
        try {
            return new JSONArray(prefs(context).getString(type, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static ArrayList<Row_Cart> getProductFromCartByType(Context context, String type) {
        ArrayList<Row_Cart> arrayList = new ArrayList<>();
        JSONArray jArr = read(context, type);
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject o = jArr.optJSONObject(i);
            // optString turns absent fields into empty strings instead of throwing.
            arrayList.add(new Row_Cart(o.optString("name"), o.optString("price"), o.optString("quantity")));
        }
        return arrayList;
    }

    /** Stores the product under the shop type, or adds 1 to its quantity if it is there already. */
    public static void addProductToCart(Context context, String type, Row_GetShopCategoryProducts product) {
        JSONArray jArr = read(context, type);
        try {
            JSONObject row = null;
            // Stops at the first row with a matching id. Within a type the product id is the
            // identity, and the same id stored under another type is a separate row.
            for (int i = 0; i < jArr.length() && row == null; i++) {
                if (jArr.getJSONObject(i).getInt("id") == product.getId()) row = jArr.getJSONObject(i);
            }
            if (row == null) {
                row = new JSONObject().put("id", product.getId()).put("name", product.getName())
                        .put("price", product.getPrice()).put("quantity", "0");
                jArr.put(row);
            }
            row.put("quantity", "" + (Integer.parseInt(row.getString("quantity")) + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(type, jArr.toString()).apply();
    }
}
