/*
 * RecyclerView adapter over a product list that the caller fills and owns. It shows each row's
 * name and price. A tap on a row's add view saves that product into my_Cart under the host
 * activity's "type" extra, then tells the host through AdapterCallback. The context must therefore
 * be an Activity that implements AdapterCallback, or the click handler's casts fail.
 */
package app.alrano.shop.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alrano.shop.R;
import app.alrano.shop.Row.Row_GetShopCategoryProducts;
import app.alrano.shop.prefs.my_Cart;

import java.util.ArrayList;

/** A category's products; each row's add button puts the product in the cart of the screen's shop type. */
public class Adapter_GetShopCategoryProducts extends RecyclerView.Adapter<Adapter_GetShopCategoryProducts.Holder> {
    /**
     * Implemented by the host activity and called after each add, once the cart row has been
     * saved.
     */
    public interface AdapterCallback {
        void onMethodCallback();
    }

    private final Context context;
    /**
     * The fetching fragment holds this same list. It appends rows and calls notifyDataSetChanged,
     * so the adapter reads the fragment's rows directly.
     */
    private final ArrayList<Row_GetShopCategoryProducts> arrayList;

    public Adapter_GetShopCategoryProducts(Context context, ArrayList<Row_GetShopCategoryProducts> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_getshopcategoryproducts, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Row_GetShopCategoryProducts row = arrayList.get(position);
        holder.name.setText(row.getName());
        holder.price.setText(row.getPrice());
        holder.add.setOnClickListener(v -> {
            my_Cart.addProductToCart(context, ((Activity) context).getIntent().getStringExtra("type"), row);
            ((AdapterCallback) context).onMethodCallback();
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, price;
        View add;

        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            price = v.findViewById(R.id.price);
            add = v.findViewById(R.id.add);
        }
    }
}
