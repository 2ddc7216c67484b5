/*
 * Stand-in for the seek view library, which no registry serves: a seek bar from 0 to 100. It draws
 * its track and the filled part up to the progress; a touch or a drag sets the progress from where
 * the finger is and calls back; init sets the progress without calling back.
 */
package org.talrevan.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.talrevan.android.view.listener.SVCallback;

public class SeekView extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private SVCallback callback;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#D0D0D0"));
        fill.setColor(Color.parseColor("#DA8206"));
    }

    public void init(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSVCallback(SVCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        float end = getWidth() * progress / 100f;
        if (end > 0) {
            canvas.drawRoundRect(0, 0, Math.max(end, 2 * radius), getHeight(), radius, radius, fill);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            init(Math.round(event.getX() * 100 / Math.max(1, getWidth())));
            if (callback != null) {
                callback.step(progress);
            }
        }
        return true;
    }
}
