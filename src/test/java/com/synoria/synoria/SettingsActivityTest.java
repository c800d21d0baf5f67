/*
 * Checks the theme round trip: opening settings from the main screen, picking the second swatch,
 * and relaunching the main screen from the recorded intent. It also checks how
 * Methods.setColorTheme maps a colour outside the picker to a theme. Both tests write the static
 * Constant fields, which outlive any activity, so the After method resets them to keep later tests
 * unaffected.
 */
package com.synoria.synoria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void restoreTheDefaultTheme() {
        Constant.color = 0xff3b5998;
        Constant.theme = R.style.AppTheme;
    }

    @Test
    public void pickingTealGivesTheMainScreenATealToolbar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertEquals("Settings", settings.getTitle());

        ((ViewGroup) settings.findViewById(R.id.swatches)).getChildAt(1).performClick();
        assertEquals(R.style.AppTheme_teal, Constant.theme);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Building the main screen from the recorded intent shows that the toolbar colour comes
        // from the new Constant.theme.
        MainActivity themed = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Toolbar toolbar = themed.findViewById(R.id.toolbar);
        assertEquals(0xFF009688, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void aColourOutsideTheTwentyKeepsAppTheme() {
        // The theme starts as black, so the assertion shows that setColorTheme overwrote it rather
        // than leaving it.
        Constant.theme = R.style.AppTheme_black;
        Constant.color = 0xff3b5998;
        new Methods().setColorTheme();
        assertEquals(R.style.AppTheme, Constant.theme);
    }
}
