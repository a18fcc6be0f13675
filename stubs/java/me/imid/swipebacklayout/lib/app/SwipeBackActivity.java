// Stand-in for the SwipeBackLayout library (not served by any registry): when enabled, a swipe
// that starts at the left edge and crosses a third of the screen closes the activity.
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private boolean swipeBackEnabled = false;
    private boolean fromEdge = false;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled) {
            int width = getWindow().getDecorView().getWidth();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fromEdge = event.getX() < EDGE_DP * getResources().getDisplayMetrics().density;
            } else if (event.getAction() == MotionEvent.ACTION_UP && fromEdge && event.getX() > width / 3f) {
                fromEdge = false;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
