/*
 * Hosts the sort/filter UI by placing a Sort_Filter_Fragmnt into frame_layout and sliding
 * linearLayout2 in with the uptodown animation. The back icon and the system back button both end
 * up in onBackPressed, which finishes the screen with a custom exit transition.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsatro.stpl.prodeals.Fragment.Sort_Filter_Fragmnt;
import com.galsatro.stpl.prodeals.R;

public class Sort_Filter_Activity extends AppCompatActivity {


    RelativeLayout filter_rel,sort_rel;
LinearLayout linearLayout2;
    Sort_Filter_Fragmnt filter_fragmnt;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort__filter_);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // The animation is loaded here but only started at the end of onCreate, after the views
        // and the fragment transaction are set up.
        Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.uptodown);
        sort_rel = (RelativeLayout)findViewById(R.id.sort_rel);
        back = (ImageView)findViewById(R.id.back);
        filter_rel = (RelativeLayout)findViewById(R.id.filter_rel);
        linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);

        filter_fragmnt = new Sort_Filter_Fragmnt();

        FragmentManager frag = getSupportFragmentManager();
        FragmentTransaction fragt = frag.beginTransaction();
        // replace removes whatever fragment already sits in frame_layout, so a re-run of onCreate
        // does not stack a second copy.
        fragt.replace(R.id.frame_layout,filter_fragmnt);
        fragt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragt.commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        linearLayout2.startAnimation(animFadein);

    }
    @Override
    public void onBackPressed() {
        // finish() is called directly instead of super.onBackPressed(). The
        // overridePendingTransition call that follows sets the exit animation for that finish.
        finish();
        Sort_Filter_Activity.this.overridePendingTransition(R.anim.animation4, R.anim.animation3);

    }
}
