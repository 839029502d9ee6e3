/*
 * Stand-in for MaterialShowcaseView of the MaterialShowcaseView library (uk.co.deanwild), used
 * because that library is not served here. Written anew: after the delay it lays a mask over the
 * activity's decor view with the content text, a frame round the target and a button with the
 * dismiss text; the button removes it. A singleUse id is remembered in the SharedPreferences file
 * "material_showcaseview_prefs" (key "status_" + id) when the hint shows, and never shows again.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    public static final String PREFS_NAME = "material_showcaseview_prefs";

    private View target;
    private boolean targetTouchable;
    private Runnable onDismiss;
    private Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    MaterialShowcaseView(Activity activity, Builder builder) {
        super(activity);
        target = builder.target;
        targetTouchable = builder.targetTouchable;
        onDismiss = builder.onDismiss;
        setBackgroundColor(builder.maskColour);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * density);
        frame.setColor(Color.WHITE);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * density);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(builder.contentText);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        box.addView(text);
        Button button = new Button(activity);
        button.setText(builder.dismissText);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        box.addView(button);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    /**
     * This stub only strokes a white frame round the target on top of the mask, so the target
     * stays dimmed. The library's view instead cuts a hole out of the mask, a circle by default,
     * so the target shows through.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null && target.isShown()) {
            canvas.drawRect(targetRect(), frame);
        }
    }

    // Touches on the target pass through to it when it is touchable; all others stop here.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !(targetTouchable && target != null && target.isShown()
                && targetRect().contains((int) event.getX(), (int) event.getY()));
    }

    private Rect targetRect() {
        int[] at = new int[2];
        int[] own = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(own);
        int left = at[0] - own[0];
        int top = at[1] - own[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    public static class Builder {
        private Activity activity;
        View target;
        boolean targetTouchable;
        CharSequence dismissText = "GOT IT";
        CharSequence contentText = "";
        int maskColour = 0xdd000000;
        int delay;
        String id;
        Runnable onDismiss;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            this.targetTouchable = targetTouchable;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            this.maskColour = maskColour;
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder singleUse(String id) {
            this.id = id;
            return this;
        }

        /**
         * Shows the hint over the activity after the delay, unless the activity is gone by then
         * or the singleUse id was shown before.
         */
        public void show() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (id != null) {
                        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                        if (prefs.getBoolean("status_" + id, false)) {
                            return;
                        }
                        prefs.edit().putBoolean("status_" + id, true).apply();
                    }
                    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                    decor.addView(new MaterialShowcaseView(activity, Builder.this),
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }, delay);
        }
    }
}
