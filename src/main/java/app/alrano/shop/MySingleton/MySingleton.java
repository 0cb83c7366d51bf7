/*
 * Lazily creates one Volley queue on first use and hands every later caller that same instance.
 * Because the getter is synchronized, two threads cannot each create one.
 */
package app.alrano.shop.MySingleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public class MySingleton {
    private static MySingleton minstance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        // Using the application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getMinstance(Context context) {
        if (minstance == null) minstance = new MySingleton(context);
        return minstance;
    }

    public <T> void addRequestQueuex(Request<T> request) {
        requestQueue.add(request);
    }
}
