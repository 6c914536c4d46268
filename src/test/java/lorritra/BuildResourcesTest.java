/*
 * Builds WebViewActivity with a blank page and a header title and runs it through setup(). It then
 * checks the support action bar, the title text, the back row's visibility, and one id constant
 * shared across two packages.
 */
package lorritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draberen.achariya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources: an activity starts on the app's AppCompat theme and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void webViewActivityStartsWithThemeAndLayout() {
        // about:blank gives the WebView nothing to fetch over the network.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "about:blank").putExtra("showHeader", "Terms");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // Non-null only when the activity's theme supplies an action bar.
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.webTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrWebBack).getVisibility());
        // Every library package's R carries the same ids as the app's.
        assertEquals(R.id.webTitle, com.quanenia.mtservicelib.R.id.webTitle);
    }
}
