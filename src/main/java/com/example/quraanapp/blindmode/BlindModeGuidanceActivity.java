/*
 * Shows a first-launch walkthrough of eight pages in a ViewPager2. On each page selection it
 * redraws a row of indicator bars and plays a raw audio clip named after the page number. A
 * PreferenceManager flag decides whether the guide is shown at all; when the guide was already
 * seen, or the user moves past the last page, the flag is set to false and the screen closes. One
 * MediaPlayer is shared by every page: a selection resets and prepares it, the prepared listener
 * starts it, onStop stops it and onDestroy releases it.
 */
package com.example.quraanapp.blindmode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.example.quraanapp.Helper.LocaleHelper;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.PreferenceManager;

import java.io.IOException;
import java.util.Locale;

public class BlindModeGuidanceActivity extends AppCompatActivity {
    private ViewPager2 viewPager;
    private MediaPlayer mediaPlayer;
    private LinearLayout Layout_bars;
    private ImageView Skip;
    private TextView[] bottomBars;
    /**
     * Number of pages and bars. next() treats index 8 as past the end, and ColoredBars builds this
     * many bars.
     */
    private final int sizeOfGuides = 8;
    private PreferenceManager preferenceManager;
    private GuideViewPagerAdapter viewPagerAdapter = new GuideViewPagerAdapter(this);
    private static final String TAG = "BLIND_GUIDANCE_ACTIVITY";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped for "en" by LocaleHelper. onCreate then switches the
        // resources to the AppConfig language through setLocale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_mode_guidance);
        viewPager =  findViewById(R.id.view_pager);
        Layout_bars =  findViewById(R.id.layoutBars);
        Skip =  findViewById(R.id.skip);
        setLocale(this, AppConfig.getInstance().getSelectedLanguage());

        mediaPlayer = new MediaPlayer();

        // check if instructions ever view or not
        preferenceManager = new PreferenceManager(this);
        // Guide already seen: launchMain closes the screen, and the return keeps the pager and the
        // player listeners from being set up.
        if (!preferenceManager.FirstLaunch()) {
            launchMain();
            finish();
            return;
        }

        // The skip icon variant follows the dark-mode setting.
        if(AppConfig.getInstance().isDarkModeOn()){
            Skip.setImageResource(R.drawable.ic_blind_cancel_dark);

        }else{
            Skip.setImageResource(R.drawable.ic_blind_cancel);

        }
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected -> " + position);
                ColoredBars(position);
                // Page positions are zero-based and clip names are one-based: position 0 plays
                // guide_1 and position 7 plays guide_8.
                int fileID = getResIdByName("guide_"+(position+1));
                playFile(fileID);
            }
        });
        // Moving to page 1 and back to 0 makes the callback run for page 0, so the first bars and
        // clip are produced.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "onPrepared: ");
                if (mediaPlayer != null) {
                    // Starts only when not already playing, so a clip that is already running is
                    // not restarted.
                    if(!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                }
            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    // Stopping after completion is allowed because playFile calls reset before the
                    // next clip.
                    mediaPlayer.stop();
                }
            }
        });
    }


    /**
     * Sets the JVM default Locale and updates this activity's Resources configuration in place.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale loc = new Locale(languageCode);
        Locale.setDefault(loc);
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(loc);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves the foreground; the player itself is kept
        // until onDestroy.
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    private void playFile(int fileID){
        // Only -1 is treated as no clip.
        if (fileID == -1)
                return;
        try {
            // Builds an android.resource URI from the package name and the numeric raw id.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + fileID);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to idle, so setDataSource is valid whatever state the
            // previous clip left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            // Synchronous prepare blocks the calling thread until the clip is ready. On an
            // IOException or IllegalStateException the trace is printed and the page stays silent.
            mediaPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }

    }


    private void stopPlayer(){
        // Only a playing clip is stopped; onDestroy releases the player, so the next page can play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

        }
    }

    private int getResIdByName(String fileName){
        Log.d(TAG, "fileName: " + fileName);
        int resID = 0;
        try {
            // Reads the static int field of R.raw with that name through reflection. Any failure
            // leaves resID at 0.
            resID = R.raw.class.getField(fileName).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resID;
    }


    public void next(View view) {
        // Index of the page after the current one. On the last page (7) this gives 8, which is not
        // below sizeOfGuides, so launchMain runs instead of paging.
        int current = getItem(+1);
        if(current < sizeOfGuides) {
            viewPager.setCurrentItem(current);
        }else {
            launchMain();
        }
    }

    public void skip(View view) {
        // Skipping behaves like a back press and does not set the first-launch flag.
        onBackPressed();
    }

    private void ColoredBars(int thisScreen) {
        Log.d(TAG, "ColoredBars -> " + thisScreen);
        // Both color arrays are indexed by page position, so each needs at least sizeOfGuides
        // entries.
        int[] colorsInactive = getResources().getIntArray(R.array.dot_on_page_not_active);
        int[] colorsActive = getResources().getIntArray(R.array.dot_on_page_active);
        // All bars are recreated and re-added on every selection, rather than only the colors
        // being updated.
        bottomBars= new TextView[sizeOfGuides];
        Layout_bars.removeAllViews();

        for (int i = 0; i < bottomBars.length; i++) {
            bottomBars[i] = new TextView(this);
            bottomBars[i].setTextSize(70);
            bottomBars[i].setWidth(8);
            bottomBars[i].setHeight(8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            bottomBars[i].setLayoutParams(layoutParams);
            // Each bar is a text view showing an HTML-entity glyph on the inactive circle
            // background.
            bottomBars[i].setText(Html.fromHtml("&#175"));
            bottomBars[i].setBackgroundResource(R.drawable.circle2);
            Layout_bars.addView(bottomBars[i]);
            bottomBars[i].setTextColor(colorsInactive[thisScreen]);
        }
        if (bottomBars.length > 0) {
            // Only the current page's bar gets the active color and the circle1 background.
            bottomBars[thisScreen].setTextColor(colorsActive[thisScreen]);
            bottomBars[thisScreen].setBackgroundResource(R.drawable.circle1);

        }

    }


    private int getItem(int i) {
        // Current page index plus the given offset. For example, page 3 with +1 gives 4.
        return viewPager.getCurrentItem() + i;
    }


    private void launchMain() {
        // The flag is written before closing, so the check in onCreate skips the guide on the next
        // launch.
        preferenceManager.setFirstTimeLaunch(false);
        onBackPressed();
        finish();
    }

}
