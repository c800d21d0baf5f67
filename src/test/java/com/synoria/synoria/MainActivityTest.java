/*
 * Drives MainActivity under Robolectric through its toolbar menu, navigation drawer, back key, ad
 * timer and image grid, checking toasts, started intents, dialogs and adapter replacement. Each
 * test builds a fresh activity with start(), and the menu() and drawer() helpers fire items and
 * then drain the main looper so posted work finishes before asserting. Started activities are
 * taken one at a time from the shadow's queue, so each check consumes the intent it expects. Two
 * tests run in real time: one waits for the ad timer, and the other serves a PNG from a local HTTP
 * server for Picasso to fetch.
 */
package com.synoria.synoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Store page address: the share text and the web fallback for rate-us are both expected to
     * equal it.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.synoria.synoria";
    /**
     * Developer page address, expected only as the fallback when no app handles market links.
     */
    private static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=Example+Apps";

    @Test
    public void opensWithTheDrawerToggleAndTheGrid() {
        MainActivity activity = start();
        // The start toast depends on connectivity, and with the default network state it is the
        // loading message.
        assertEquals("Loading..", ShadowToast.getTextOfLatestToast());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Synoria", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Fifty images laid out two per row; a positive child count shows that rows were actually
        // bound.
        assertEquals(50, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void withoutANetworkItSaysSoAtStartAndOnSearch() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity's connectivity check fail both at start and on
        // search.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.action_search);
        assertEquals("Internet Not Connected!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuSearchesOpensSettingsAndExits() {
        MainActivity activity = start();
        menu(activity, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        CustomAdapter before = activity.adapter;
        // Search is expected to restart the activity: it finishes, relaunches its own intent and
        // builds a new adapter.
        menu(activity, R.id.action_search);
        assertTrue(activity.isFinishing());
        // Intent does not override equals, so this checks that the relaunch reuses the very Intent
        // object the activity was started with.
        assertEquals(activity.getIntent(), nextStarted(activity));
        assertNotSame(before, activity.adapter);

        // A second activity is needed because the first is already finishing after the search.
        MainActivity other = start();
        assertExitAsks(other, () -> menu(other, R.id.action_exit));
    }

    @Test
    public void drawerItemsActAndEachClosesTheDrawer() {
        MainActivity activity = start();
        CustomAdapter before = activity.adapter;
        // Wallpaper and favorites each swap in a new adapter instead of keeping the current one.
        drawer(activity, R.id.wallpaper);
        assertNotSame(before, activity.adapter);
        before = activity.adapter;
        drawer(activity, R.id.favorites);
        assertNotSame(before, activity.adapter);
        drawer(activity, R.id.Settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        drawer(activity, R.id.rate_us);
        // Rate and more-apps try the market scheme first; with activity checks off, Robolectric
        // records the intent even though nothing resolves it.
        assertEquals("market://details?id=com.synoria.synoria", nextStarted(activity).getDataString());
        drawer(activity, R.id.more_app);
        assertEquals("market://developer?id=Example+Apps", nextStarted(activity).getDataString());
        drawer(activity, R.id.shere);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps its intent in a chooser, and the wrapped intent carries the store address as
        // its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertExitAsks(activity, () -> drawer(activity, R.id.exit));
    }

    @Test
    public void storeLinksFallBackToTheWebWhenNoAppTakesMarketLinks() {
        // With checkActivities on, starting an intent that nothing resolves throws, so the market
        // links fail and the activity must fall back to the web addresses that browserTakes
        // registers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        browserTakes(STORE);
        browserTakes(DEVELOPER);
        MainActivity activity = start();
        drawer(activity, R.id.rate_us);
        assertEquals(STORE, nextStarted(activity).getDataString());
        drawer(activity, R.id.more_app);
        assertEquals(DEVELOPER, nextStarted(activity).getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing animates, so settle() advances time and draws frames until the close finishes.
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test(timeout = 120000)
    public void every70SecondsTheInterstitialIsShownOrLoggedAndRequestedAgain() throws Exception {
        // Threads alive before the activity exists, so that later only threads it started are
        // checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd first = (InterstitialAd) field.get(activity);
        // The activity is expected to replace its interstitialAd on each 70-second tick, so the
        // loop waits in real time and idles the looper to let the tick's main-thread work run. The
        // InterstitialAd class here always reports not loaded, so the tick must take the logging
        // path.
        while (field.get(activity) == first) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("interstitial Ad is not Loaded")));

        controller.destroy();
        // After destroy, any new executor thread (named pool-) must end within five seconds, which
        // shows the timer stops with the activity.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test(timeout = 60000)
    public void anItemLoadsItsImageIntoItsImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 image, so a width of 3 proves that the served bitmap reached the view and not
        // the placeholder.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back when the address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/w.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = start();
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";
            CustomAdapter adapter = new CustomAdapter(Collections.singletonList(new Custom_Items(address)), activity);
            CustomAdapter.ViewHolder holder = adapter.onCreateViewHolder(
                    (RecyclerView) activity.findViewById(R.id.recyclerview), 0);
            adapter.onBindViewHolder(holder, 0);
            ImageView image = holder.imageView;
            // Picasso fetches off the main thread and delivers on it, so the loop sleeps for the
            // fetch and idles the looper for the delivery; the test timeout bounds a load that
            // never arrives.
            while (((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 3) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        } finally {
            server.stop(0);
        }
    }

    private static MainActivity start() {
        // setup() runs the activity through create, start, resume and visible; idling then runs
        // anything it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fires a toolbar menu item as a tap would, then drains the work it posted.
     */
    private static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawer(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so that the assertion below proves the item closed it.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides only while the window is drawn. */
    private static void settle(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty 50 ms steps give the close animation up to one second of looper time, and each
        // step is followed by a draw so the animation advances.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    private static void assertExitAsks(MainActivity activity, Runnable exit) {
        exit.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative must dismiss the dialog and leave the activity running; a second attempt
        // answered positive must finish it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        exit.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers a browser activity for a VIEW intent on the given address, so that intent resolves
     * while checkActivities is on.
     */
    private static void browserTakes(String address) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
    }
}
