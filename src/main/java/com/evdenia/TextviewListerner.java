/*
 * Lets the user drag a text view over a cropped image placed below a header of headerHeight
 * pixels; applyListener installs a touch listener that passes every event to drag, which keeps the
 * start position between the down and move events of a gesture.
 */
package com.evdenia;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextviewListerner {
    private final TextView textview;
    int startingTouchX = 0, startingTouchY = 0, startMarginLeft = 0,
            startMarginTop = 0, dx, dy;

    private final ImageView croped_imageview;

    int headerHeight;

    public TextviewListerner(TextView textview, int headerHeight,
                             ImageView croped_imageview) {
        this.textview = textview;
        this.headerHeight = headerHeight;
        this.croped_imageview = croped_imageview;

    }

    public void applyListener() {
        // One params object, copied from the view's current layout, is reused by every gesture.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textview.getLayoutParams());
        textview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                drag(event, view, params);
                // Returning true consumes the down event so the following move events arrive.
                return true;
            }
        });
    }

    /**
     * Moves the view with the finger, keeping it inside the bounds of the
     * cropped image below the header.
     */
    public void drag(MotionEvent event, View textview, RelativeLayout.LayoutParams params) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                params.topMargin = this.textview.getTop();
                params.leftMargin = this.textview.getLeft();

                startMarginLeft = params.leftMargin;
                startMarginTop = params.topMargin;
                textview.setLayoutParams(params);
                // Raw screen coordinates do not shift as the view moves.
                startingTouchX = (int) event.getRawX();
                startingTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();

                dx = touchX - startingTouchX;
                dy = touchY - startingTouchY;

                // Each axis is bounded on its own with strict limits: with start left 50, width
                // 100 and image width 200, dx 30 gives 80+100=180 < 200 and applies, while dx 60
                // gives 210 and keeps the last accepted margin.
                if (startMarginLeft + dx > 0
                        && startMarginLeft + dx + textview.getWidth() < croped_imageview
                        .getWidth()) {
                    params.leftMargin = startMarginLeft + dx;
                    textview.setLayoutParams(params);
                }
                // The image begins under the header, so the top must stay below headerHeight and
                // the bottom above image height plus headerHeight.
                if (startMarginTop + dy + textview.getHeight() < croped_imageview
                        .getHeight() + headerHeight
                        && startMarginTop + dy > headerHeight) {
                    params.topMargin = startMarginTop + dy;
                    textview.setLayoutParams(params);
                }
                break;
        }
    }

}
