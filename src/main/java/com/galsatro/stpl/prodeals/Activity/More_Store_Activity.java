/*
 * Hosts Sort_Filter_Fragmnt in frame_layout. The back arrow and the back key both finish the
 * screen with the animation4/animation3 exit animation.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galsatro.stpl.prodeals.Fragment.Sort_Filter_Fragmnt;
import com.galsatro.stpl.prodeals.R;

/**
 * Every category, where Home shows only the first four.
 */
public class More_Store_Activity extends AppCompatActivity {

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_store);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new Sort_Filter_Fragmnt()).commit();
        }
    }

    /**
     * overridePendingTransition is called right after finish, so the chosen pair applies to this
     * exit in place of the system transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
}
