/*
 * Runs the first-launch slideshow of five slides, applies the locale wrapper to the base context
 * and reports tutorial start and completion to Firebase Analytics. onCreate builds the slides,
 * turns off skipping, enables color transitions and stores privacyAccepted. Back leaves only when
 * pressed twice within five seconds. finishIntro clears firstTimeOpen and logs completion before
 * the base class finishes the slideshow.
 */
package com.galrevio.findmycarandroidwear.activities;

import intro.SlideBuilder;
import intro.SlideshowActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galrevio.findmycarandroidwear.R;

import utils.Locale;

import prefs.Prefs;

public class IntroActivity extends SlideshowActivity {

    /**
     * Set by the first Back press and cleared by a delayed task; a second press while it is true
     * leaves the intro.
     */
    public boolean backPressedOnce;
    public FirebaseAnalytics analytics;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Locale.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            // The warning on the first slide, index 0, differs from the one shown on the later
            // slides.
            Toast.makeText(this, getString(getCurrentSlideIndex() == 0 ? R.string.intro_warn_skip_accept : R.string.intro_warn_skip), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // reset after 5 sec
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 5000);
        } else {
            // add item to analytics
            finishIntro();
            // finishIntro stores the prefs and logs the event first, and finish then closes the
            // activity.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);

        // The first slide's description is HTML: the app text, two line breaks, then the privacy
        // text with its link.
        addSlide(new SlideBuilder()
                .backgroundColor(R.color.intro_slide_app)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.app_icon_no_background)
                .title(getString(R.string.app_name))
                .description(getString(R.string.intro_slide_app_content) + "<br/><br/>" + buildPrivacyText())
                .build());

        addSlide(new SlideBuilder()
                .backgroundColor(R.color.intro_slide_save)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_slide_save)
                .title(getString(R.string.intro_slide_save_title))
                .description(getString(R.string.intro_slide_save_content))
                .build());

        addSlide(new SlideBuilder()
                .backgroundColor(R.color.intro_slide_locate)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_slide_locate)
                .title(getString(R.string.intro_slide_locate_title))
                .description(getString(R.string.intro_slide_locate_content))
                .build());

        addSlide(new SlideBuilder()
                .backgroundColor(R.color.intro_slide_features)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_slide_features)
                .title(getString(R.string.intro_slide_features_title))
                .description(getString(R.string.intro_slide_features_content))
                .build());

        addSlide(new SlideBuilder()
                .backgroundColor(R.color.intro_slide_detect)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_slide_detect)
                .title(getString(R.string.intro_slide_detect_title))
                .description(getString(R.string.intro_slide_detect_content))
                .build());

        // Skipping is disabled, so the intro ends only through the slides or the double Back
        // press.
        disableSkip();
        setColorTransitionsEnabled(true);

        // Stored as soon as the intro opens, before any slide has been seen.
        Prefs.putBoolean("privacyAccepted", true);

        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
    }

    @Override
    public void finishIntro() {
        // firstTimeOpen is set to false only here, whether the intro ends from the slides or from
        // Back.
        Prefs.putBoolean("firstTimeOpen", false);
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
        super.finishIntro();
    }

    /**
     * Wraps the first occurrence of the privacy title inside the privacy content in a link to the
     * privacy page. If the title does not occur, the text comes back unchanged.
     */
    public final String buildPrivacyText()
    {
        String text = getString(R.string.intro_privacy_content);
        String txt = getString(R.string.intro_privacy_title);
        return text.replaceFirst(txt, "<a href=\"https://www.developer.example/findmycar/privacy\">" + txt + "</a>");
    }
}
