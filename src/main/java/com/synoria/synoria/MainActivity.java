/*
 * Shows a two-column grid of remote images and handles navigation, sharing, store links and ads.
 * onCreate applies the theme held in Constant and checks connectivity once to decide whether to
 * load the banner ad. It then fills a list of image URLs and hands it to CustomAdapter through
 * getdata. The drawer and the options menu lead to settings, an exit confirmation, a rebuild of
 * the grid, or store pages. A single-thread scheduler tries every 70 seconds, on the UI thread, to
 * show an interstitial and then requests a new one; onDestroy stops it.
 */
package com.synoria.synoria;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Rebuilt on every getdata call, so it always wraps the current list and is the adapter
     * attached to recyclerView.
     */
    public CustomAdapter adapter;
    private RecyclerView recyclerView;
    private List<Custom_Items> list;
    /**
     * Replaced with a fresh instance by each loadFullScreenAds call; it is set from onCreate
     * onward, which the scheduled task relies on when it calls isLoaded.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    ProgressDialog dialog;
    /**
     * Snapshot of the active network taken once in onCreate and never refreshed; null means no
     * network was active at that moment.
     */
    NetworkInfo info;
    private Toolbar toolbar;
    private TextView textView;
    /**
     * Created in onCreate and stopped in onDestroy; its one thread only posts work back to the UI
     * thread.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Order matters here: the theme must be set before super.onCreate and setContentView so the
     * inflated views pick up the style chosen in Constant.theme. The first interstitial request is
     * made before the scheduler starts, so it has about 70 seconds to load before the first check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Constant.theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadFullScreenAds();

        // This local toolbar, not the field of the same name, is the one given to the action bar
        // and later to the drawer toggle.
        Toolbar toolbar = findViewById(R.id.toolbar);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        dialog = new ProgressDialog(MainActivity.this);
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        info = cm.getActiveNetworkInfo();
        // The banner is only requested when some network was active; otherwise the user is told
        // there is no connection and the grid is still built, but its images cannot be fetched.
        if (info != null) {
            Toast.makeText(MainActivity.this, "Loading..", Toast.LENGTH_SHORT).show();
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Toast.makeText(MainActivity.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
        }

        recyclerView = findViewById(R.id.recyclerview);
        // Item size does not change with content, which lets RecyclerView skip relayout of the
        // whole list when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Fifty image URLs, shown in this order, two per row; CustomAdapter receives this same
        // list object.
        list = new ArrayList<>();
        list.add(new Custom_Items("https://i.pinimg.com/564x/31/f8/ee/31f8ee6fbc73ab65d471ad7aa6328f76.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/ba/37/31/ba373136f3647f6cdf0f0481cf0e54d3.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/4f/91/05/4f91058b7b7186a90baf8a31c7a7dc96.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/b1/ae/85/b1ae8535e9900dcb0d9bf36fc2b2a675.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/3a/7a/3a/3a7a3ae028445e6005ff3df30de32058.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/e1/59/dd/e159dd43097c310562fe015f493a8017.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/87/86/6a/87866a5fdffd791d0005b29aac109509.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/77/b7/30/77b730d99c6b8202ddae2f3a628cc791.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/6f/4a/3a/6f4a3a777d3a847937cff53972bd782d.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/31/f8/ee/31f8ee6fbc73ab65d471ad7aa6328f76.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/2a/ff/b7/2affb7518b4fd73427856a542724cd96.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/6e/2c/63/6e2c63658424ecd23040747fa064121f.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/53/c2/25/53c225a6ca5321cfc740e303ba2c2dd9.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/9b/e0/91/9be091ebc63fdbaaefd830e88099330b.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/ff/7e/96/ff7e96957cb69a8cd8b85252f825b50b.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/e6/2e/a5/e62ea5fc89e609bb38e88232b75fb8c0.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/ef/43/2c/ef432cac307fa37985ffe7397bacb872.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/c3/74/2f/c3742f38a973af6cd15164cb9b4f4813.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/a5/a5/c3/a5a5c387e020e8cc28a2853914b85161.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/02/df/21/02df217574f5fb385f1c31962f878ca7.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/42/4e/b2/424eb28dfd623e6fec6d4d3ba14fbd37.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/c3/41/ca/c341ca2e4f0cc33e5d9529bd32ea53f3.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/41/3e/62/413e62862bd02d9a0b496213b5e7b380.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/97/bc/6c/97bc6c70918a8982afe34c57876540ca.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/4a/54/da/4a54da9b869e5e721825e9757bb31370.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/48/5d/71/485d71b3cd0a721ee43eed1ea3c9bfe9.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/ce/cd/49/cecd49210743362e9a02c42e9fe8c93d.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/ca/df/d3/cadfd343dc38126735553beeefcadf19.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/31/c7/af/31c7af449b80477cd0aed6a909585076.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/81/39/14/81391436402c1cc45f870430467153a0.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/c5/9e/52/c59e526d7256747d22362d38879e7158.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/69/d2/05/69d2057e895cc82735f062b0737e8c46.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/8f/50/88/8f5088c5becf6447d1ff58fe1cfeca00.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/79/46/6f/79466f2833c8c0629da6b76ffe563b86.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/25/d5/5f/25d55f8fbba1bbafc769b0ae488bcd8a.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/28/62/1b/28621b6ab9d16219715ffead808bd7d1.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/b7/14/35/b71435f0a894dc8f46b48296a152294d.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/56/d9/5a/56d95a70ad58bf36502510e70de682bd.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/d0/ba/df/d0badf489e567c78e6d42c37f4f465ec.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/d6/ee/cd/d6eecdaed5ea72bcdd1958e6856e7413.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/56/1a/32/561a3243e896aa670f21384f7a9849f9.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/88/df/d6/88dfd6b0395413c23c8a09a2cea9e0d8.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/3b/67/d0/3b67d056d836c097cadc17ee779c7968.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/38/f4/59/38f459627a17d5e7ae21193f9c1a4a56.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/3d/14/c4/3d14c40ba1d2d6e93ec7e4c7cde646d5.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/61/14/24/61142421c57964a263a0994981e601a9.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/76/64/a2/7664a26c559c543b433e842d45e7ef4b.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/90/2f/14/902f147eacc38ddea89dc3451edcb5d3.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/58/6a/87/586a8794f1c14c82d2b1d8426d0f5090.jpg"));
        list.add(new Custom_Items("https://i.pinimg.com/564x/0d/c9/ec/0dc9ec66c1f39f71990ecb50f15bcef1.jpg"));

        // Must run after the list is filled and recyclerView has its layout manager, since it
        // attaches the adapter.
        getdata();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The scheduler is shut down in onDestroy, so each instance of the activity has one.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // Every 70 seconds, show the interstitial if ready and load a new one
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                Log.i("Hello", "World");
                // The scheduled body runs on the scheduler's background thread, so showing the ad
                // is posted to the UI thread. A new request follows each check whether or not the
                // old ad was shown, so the next tick tests the newer instance.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.d("TAG", "interstitial Ad is not Loaded");
                        }
                        loadFullScreenAds();
                    }
                });
            }
        }, 70, 70, TimeUnit.SECONDS);
    }

    /**
     * Stopping the scheduler keeps the repeating task from posting ad work to an activity that no
     * longer exists.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Creates a new CustomAdapter over the same list and swaps it in, so the grid rebinds from the
     * first item; nothing here reloads or changes the list itself.
     */
    private void getdata() {
        adapter = new CustomAdapter(list, MainActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first back press only closes an open drawer; the default behavior, usually finishing the
     * activity, runs only when the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The three checks are separate ifs, but each compares one id, so at most one branch runs for
     * a given item. The call always falls through to the superclass, whose return value is passed
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        }
        // Exit is confirmed first: "yes" finishes the activity and "No" just dismisses the dialog.
        if (id == R.id.action_exit) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    MainActivity.this);
            alertDialogBuilder.setMessage("Are you sure you want to Exit?");
            alertDialogBuilder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        // Finishes this instance and starts a new one with the same intent, so the new instance
        // runs onCreate again with a fresh connectivity check. The info test below still uses this
        // instance's snapshot from its own onCreate.
        if (id == R.id.action_search) {
            finish();
            startActivity(getIntent());
            if (info != null) {
                getdata();
            } else {
                Toast.makeText(this, "Internet Not Connected!", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every item ends by closing the drawer, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The wallpaper and favorites items do the same thing: both rebuild the grid from the same
        // list.
        if (id == R.id.wallpaper) {
            getdata();
        } else if (id == R.id.favorites) {
            getdata();
        } else if (id == R.id.Settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else if(id==R.id.rate_us){
            rateme();
        }
        else if(id==R.id.more_app){
            MoreApp();
        }
        else if(id==R.id.shere){
            // Sends plain text holding a store link built from this app's package name; the
            // chooser lets the user pick the receiving app.
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            final String appPackageName = getPackageName();
            String share_body="http://play.google.com/store/apps/details?id="+appPackageName;
            String share_subject="Your Boday Here";
            intent.putExtra(Intent.EXTRA_SUBJECT, share_subject);
            intent.putExtra(Intent.EXTRA_TEXT, share_body);
            startActivity(Intent.createChooser(intent,"shere Using"));
        }
        else if (id==R.id.exit){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    MainActivity.this);
            alertDialogBuilder.setMessage("Are you sure you want to Exit?");
            alertDialogBuilder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each call makes a new InterstitialAd and overwrites the field, so only the most recent
     * request can be checked or shown by the scheduled task.
     */
    private void loadFullScreenAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Opens this app's store page via the market scheme, using the package name as the id. When no
     * app handles that scheme, the ActivityNotFoundException path opens the web page for the same
     * id.
     */
    public void rateme() {
        final String appPackageName = getPackageName();
        Uri uri=Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // On API 21 and later, these flags open the store in its own task, kept out of this app's
        // back stack and history.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No market app installed; open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Same pattern as rateme: try the market scheme for a developer page, and use the https web
     * page for the same id if no app can handle it.
     */
    public void MoreApp(){
        final String developerName = "Example+Apps";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + developerName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)));
        }
    }
}
