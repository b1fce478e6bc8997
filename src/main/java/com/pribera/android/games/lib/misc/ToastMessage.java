/*
 * Builds and shows Toast messages, optionally resizing the text and putting an icon to the left of
 * it. makeImageToast reaches into the toast's own view; it changes that view only when the view is
 * a LinearLayout whose single child is a TextView, and otherwise returns the plain toast. Every
 * Show call replaces the stored toast, so Cancel affects only the most recent one.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastMessage {
    Context mContext;
    /**
     * Assigned as the view ID of the icon ImageView.
     */
    private static final int TOAST_IMAGE_ID = 1;

    Toast toast;

    public ToastMessage(Context context) {
        mContext = context;
        toast = null;
    }

    /**
     * The text size is taken as an absolute value, not scaled by screen width.
     */
    public void Show(int iconRes, String message, float textscale, int duration) {
        toast = makeImageToast(mContext, iconRes, textscale, message, duration, true);

        toast.show();
    }

    public void Show(int iconRes, String message, float textscale, boolean bAbsoluteTextSize, int duration) {
        toast = makeImageToast(mContext, iconRes, textscale, message, duration, bAbsoluteTextSize);

        toast.show();
    }

    /**
     * When bShow is false nothing is built and the previous toast stays stored.
     */
    public void ShowDebug(int iconRes, String message, float textscale, int duration, boolean bShow) {
        if(!bShow) {
            return;
        }

        toast = makeImageToast(mContext, iconRes, textscale, message, duration, true);

        toast.show();
    }

    public void Cancel() {
        if(toast != null) {
            toast.cancel();
        }
    }

    /**
     * Adding 0.5 before the cast rounds positive values: 25 dp at density 2.0 gives 50, and 15 dp
     * at density 1.5 gives 23.
     */
    public static int dipToPixel(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * scaledDensity also includes the user's font-size setting.
     */
    public static int dipToPixelScaled(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Also stores the new toast in the field.
     */
    private Toast makeImageToast(Context context, int image_resource_id, float textscale, CharSequence text, int duration, boolean bAbsoluteTextSize) {
        toast = Toast.makeText(context, text, duration);

        // Look for the LinearLayout containing the toast
        final View vw = toast.getView();

        LinearLayout toastLayout = (vw instanceof LinearLayout) ? (LinearLayout) vw : null;
        TextView textView = null;

        // Should only have one child - the TextView containing the text for the toast
        if (toastLayout != null) {

            // A layout with more than one child leaves textView null, and the plain toast is
            // returned.
            if (toastLayout.getChildCount() == 1) {
                View child = toastLayout.getChildAt(0);
                textView = (child instanceof TextView) ? (TextView) child : null;
            }
        }

        // Only continue if we have the LinearLayout containing our view
        if (toastLayout == null) {
            return toast;
        }
        // Only continue if we have the TextView object containing our message
        if (textView == null) {
            return toast;
        }

        // A textscale of 0 or less keeps the default size.
        if (textscale > 0) {
            if (bAbsoluteTextSize == true) {
                textView.setTextSize(textscale);
            } else {
                textView.setTextSize(getScaledTextSize(context, textscale));
            }
        }

        LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        //set the layout width to MATCH_PARENT
        llparams.width = LinearLayout.LayoutParams.MATCH_PARENT;

        // The icon is added only for a resource ID above 0.
        if(image_resource_id > 0) {
            // Set image left of text
            int width = dipToPixel(context, 25);
            // The icon is 25 dp square, with a 15 dp gap between it and the text.
            int height = dipToPixel(context, 25);
            float margin15dp = 15;
            int marginpx = dipToPixel(context, margin15dp);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, marginpx, 0);
            params.gravity = Gravity.CENTER_VERTICAL;

            ImageView view = new ImageView(context);
            view.setId(TOAST_IMAGE_ID);
            view.setImageResource(image_resource_id);

            view.setLayoutParams(params);

            // Horizontal orientation, together with index 0, places the icon before the text on
            // the same row.
            toastLayout.setOrientation(LinearLayout.HORIZONTAL);

            // add ImageView to layout at given position
            toastLayout.addView(view, 0);
        }
        return toast;
    }

    /**
     * widthPixels/320 is integer division: a 1080-pixel width gives 3, so textScale 10 with
     * scaledDensity 3 gives 90.5; any width below 320 gives a factor of 0, so the result is 0.5.
     */
    public static float getScaledTextSize(Context ctx, float textScale) {
        float newFontPx = 0;

        // scale relative to a 320 pixel wide screen
        newFontPx = textScale * ctx.getResources().getDisplayMetrics().scaledDensity * (ctx.getResources().getDisplayMetrics().widthPixels/320) + 0.5f;

        return newFontPx;
    }
}
