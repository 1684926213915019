package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network (an ad service, which is not rebuilt here). It never fills: every
 * load fails with ERROR_NO_FILL, reported on the main thread as the service reports it.
 */
public final class AdNetwork {
    public static final int ERROR_NO_FILL = 3;
    /** The ad unit ids asked for, in order. */
    public static final List<String> requests = new ArrayList<>();

    /** A filled ad: a view for banner and native ads, a full screen for the others. */
    public interface Ad {
        View getView();

        void show(Activity activity, Runnable onClosed);
    }

    public interface LoadCallback {
        void onAdLoaded(Ad ad);

        void onAdFailedToLoad(int errorCode);
    }

    public static void load(Context context, String adUnitId, final LoadCallback callback) {
        requests.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(ERROR_NO_FILL);
            }
        });
    }
}
