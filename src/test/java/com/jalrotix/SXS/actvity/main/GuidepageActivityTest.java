package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.CrashHandler;
import com.jalrotix.SXS.base.SXSApplication;
import com.jalrotix.util.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the Application as the manifest names it, then the launcher's guide pages. */
@RunWith(RobolectricTestRunner.class)
public class GuidepageActivityTest {

    @Test
    public void applicationStartsWhole() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SXSApplication);
        assertNotNull(SXSApplication.font);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void firstRunShowsFourPagesAndTheLastOneStartsTheStartPage() {
        GuidepageActivity activity = Robolectric.buildActivity(GuidepageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.ll);
        View button = activity.findViewById(R.id.button);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(3).isEnabled());

        dots.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(dots.getChildAt(3).isEnabled());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(true, PrefsUtils.get(activity, "isfirst", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheStartPage() {
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "isfirst", true);
        GuidepageActivity activity = Robolectric.buildActivity(GuidepageActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
