/*
 * Lists the colours of the theme_colors array as stacked stripes. A tap stores that colour in
 * Constant.color, lets Methods.setColorTheme derive Constant.theme from it, and restarts
 * MainActivity in a cleared task so the new theme is applied from scratch.
 */
package com.synoria.synoria;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that every view inflated afterwards is styled
        // by the chosen theme.
        setTheme(Constant.theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One swatch a colour; a tap makes it the theme and starts the main screen afresh with it.
        LinearLayout swatches = findViewById(R.id.swatches);
        for (final int color : getResources().getIntArray(R.array.theme_colors)) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Constant.color = color;
                    new Methods().setColorTheme();
                    startActivity(new Intent(SettingsActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            });
            // A height of 0 with weight 1 splits the column's height evenly among the swatches.
            swatches.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
