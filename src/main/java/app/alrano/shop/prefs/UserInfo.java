/*
 * Wraps the private "UserInfo" preferences file. Setters use apply, so the disk write happens in
 * the background, but later reads through any instance see the new value at once.
 */
package app.alrano.shop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps of the user's choices, in SharedPreferences. */
public class UserInfo {
    private final SharedPreferences prefs;

    public UserInfo(Context context) {
        prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public String getId_GetShopCategoryProducts() { return prefs.getString("id_GetShopCategoryProducts", ""); }

    public void setID_GetShopCategoryProducts(String id) { prefs.edit().putString("id_GetShopCategoryProducts", id).apply(); }

    public void setArraylist_size(int size) { prefs.edit().putInt("arraylist_size", size).apply(); }

    /**
     * Returns an empty string until a category is saved. The product fragment sends this value as
     * procat_id.
     */
    public String getget_procat_id() { return prefs.getString("procat_id", ""); }

    public void setget_procat_id(String id) { prefs.edit().putString("procat_id", id).apply(); }
}
