/*
 * Pager adapter for the category tabs, built on FragmentStatePagerAdapter. Each page fragment
 * receives only the shop id as its "id" argument, because the fragment reads the chosen category
 * from UserInfo when it is created. Returning POSITION_NONE makes the pager drop existing pages
 * rather than keep them.
 */
package app.alrano.shop.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import app.alrano.shop.Fragment.Fragment_GetShopCategoryProducts;

/** One page a category title; every page is made anew on notifyDataSetChanged, for the category then selected. */
public class Adapter_Order_View_Pager extends FragmentStatePagerAdapter {
    /**
     * Public, and read by every getCount and getPageTitle call, so replacing the array and then
     * calling notifyDataSetChanged changes the set of tabs.
     */
    public String[] title_resources;
    private final String shopId;

    public Adapter_Order_View_Pager(FragmentManager fm, Context context, String[] title_resources, String shopId,
                                    String procatId, TextView total_price, TextView number_counter) {
        super(fm);
        this.title_resources = title_resources;
        this.shopId = shopId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("id", shopId);
        Fragment fragment = new Fragment_GetShopCategoryProducts();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return title_resources.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title_resources[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
