/*
 * The application class: it installs multidex and registers the ActivityLifecycleCallback helper.
 * It also provides shared services, namely a lazily created Google Analytics tracker and ExoPlayer
 * data-source factories. Those factories carry the user agent that is built in onCreate, so they
 * must be built after that.
 */
package lorritra;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quanenia.mtservicelib.R;

public class RoboApplication extends MultiDexApplication {
    private Tracker mTracker;
    protected String userAgent;

    @Override
    public void onCreate() {
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        // userAgent is only assigned here. buildHttpDataSourceFactory reads it, so a factory built
        // before onCreate would carry a null user agent.
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext runs before onCreate, so classes in secondary dex files
        // can be loaded by the time onCreate needs them.
        MultiDex.install(this);

    }

    /**
     * Gets the default {@link Tracker} for this application.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so concurrent first calls create only one tracker. Every
        // later call returns that same instance, built with the tracking id from resources.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getResources().getString(R.string.robomate_analytics_tracking_id));
        }
        return mTracker;
    }

    public DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter, DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory handles local and asset URIs itself and hands http(s) URIs to
        // the HTTP factory built below. Both share the same bandwidth meter.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /** Returns a {@link HttpDataSource.Factory}. */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Each HTTP request made through this factory sends the user agent from onCreate and
        // reports transfer sizes to the bandwidth meter.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public  boolean useExtensionRenderers() {

        return "".equals("withExtensions");
    }
}
