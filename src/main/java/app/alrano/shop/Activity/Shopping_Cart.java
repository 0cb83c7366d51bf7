/*
 * Builds a plain text view of the cart for the shop type in the intent's "type" extra: one line
 * per saved row, then the sum of quantity times price and the currency label.
 */
package app.alrano.shop.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import app.alrano.shop.R;
import app.alrano.shop.Row.Row_Cart;
import app.alrano.shop.prefs.my_Cart;

/** The cart of one shop type (extra "type"): a line a row, then the total. */
public class Shopping_Cart extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        double sumprice = 0;
        for (Row_Cart row : my_Cart.getProductFromCartByType(this, getIntent().getStringExtra("type"))) {
            text.append(row.getName()).append("  x").append(row.getQuantity()).append("  ").append(row.getPrice()).append('\n');
            sumprice += Double.parseDouble(row.getQuantity()) * Double.parseDouble(row.getPrice());
        }
        TextView textView = new TextView(this);
        // Rounds to cents: 2×15.5 + 1×4 gives 35.0, and dividing by 100.0 keeps it a double, so it
        // prints as "35.0".
        textView.setText(text.append(Math.round(sumprice * 100) / 100.0).append(' ').append(getString(R.string.EGP)));
        setContentView(textView);
    }
}
