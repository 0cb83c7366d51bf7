package app.alrano.shop.Activity;

import android.support.v7.app.AppCompatActivity;

/** The pharmacy's reserve screen: nothing in the code says more of it than that it opens. */
public class Rochta extends AppCompatActivity {
}
