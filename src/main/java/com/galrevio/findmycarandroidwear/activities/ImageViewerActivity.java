/*
 * Shows the stored picture full-screen with a loading overlay and lets the user delete it.
 * onCreate applies a translucent theme, binds views and starts ImageLoader on the file from
 * ImageFileUtils.getFile. On success the overlay fades out and is hidden; on error it stays and
 * shows an error message. The delete button asks for confirmation, then removes the file, clears
 * the "image" flag and closes the screen.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrevio.findmycarandroidwear.R;

import utils.ImageFileUtils;

import prefs.Prefs;

import imageloading.ImageCallback;
import imageloading.ImageLoader;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import base.BaseActivity;

public class ImageViewerActivity extends BaseActivity {

    @BindView(R.id.imageView)
    public ImageView imageView;

    @BindView(R.id.loadingView)
    public View loadingView;

    @BindView(R.id.loadingTextView)
    public TextView loadingTextView;

    @BindView(R.id.deleteButton)
    public FloatingActionButton deleteButton;

    @OnClick(R.id.deleteButton)
    public void deletePressed()
    {
        // Nothing happens unless the positive button is pressed; the negative button only
        // dismisses the dialog.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.picture_dialog_delete_title))
                .positiveText(getString(R.string.button_positive))
                .negativeText(getString(R.string.button_negative))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ImageFileUtils.getFile(ImageViewerActivity.this).delete();
                        // Stored after the delete call, so the flag no longer reports a saved
                        // picture once this screen closes.
                        Prefs.putBoolean("image", false);
                        finish();
                    }
                }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setThemes(
                R.style.Activity_Light_Translucent,
                R.style.Activity_Dark_Translucent,
                R.style.Activity_Black_Translucent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);
        // When the window is not translucent, the content is laid out under the system bars with
        // stable insets.
        if (!isTranslucent()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Loads from the same ImageFileUtils.getFile() path that delete removes.
        ImageLoader.get().load(ImageFileUtils.getFile(this))
                .into(imageView, new ImageCallback() {
                    @Override
                    public void onError(Exception e) {
                        // On failure the loading overlay stays visible and its text switches to
                        // the error message.
                        loadingTextView.setText(getString(R.string.picture_error));
                    }

                    @Override
                    public void onSuccess() {
                        // fade out
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
                        // Alpha goes from 1 to 0 over 500 ms.
                        fadeOut.setDuration(500);
                        fadeOut.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Setting GONE once the fade ends takes the invisible overlay out
                                // of layout and touch handling. Only the end callback does any
                                // work, so a cancelled fade leaves the overlay visible.
                                loadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        fadeOut.start();
                    }
                });
    }
}
