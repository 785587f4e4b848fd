/*
 * Builds a borderless dialog around one ImageView and spins the image while the dialog is on
 * screen. The constructor sets up the window and the animation, onStart begins the rotation and
 * onStop clears it.
 */
package com.mirilio.sapmm.Recycleview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.mirilio.sapmm.R;

/**
 * Loading dialog that shows the given drawable turning on a transparent window.
 */
public class CustomProgressDialog extends Dialog {
    private ImageView progressImage;
    private RotateAnimation rotateAnimation;

    public CustomProgressDialog(Context context, int drawableRes) {
        super(context);
        // Window features must be requested before setContentView; requesting one after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent background the default dialog frame would show behind the
            // spinning image.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressImage = findViewById(R.id.progress_image);
        progressImage.setImageResource(drawableRes);

        // One full turn per second around the image centre, repeated until the dialog stops.
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        progressImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void onStop() {
        // The animation repeats forever, so it is cleared before super.onStop to keep it from
        // running after the dialog is dismissed.
        progressImage.clearAnimation();
        super.onStop();
    }
}
