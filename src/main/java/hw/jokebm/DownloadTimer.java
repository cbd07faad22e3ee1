/*
 * Repeats a tick message on a Handler by reposting one Runnable; start and cancel must use the
 * same instance, because removal matches this tick object.
 */
package hw.jokebm;

import android.os.Handler;

/**
 * 下载计时: sends what = -100 to the handler every INTERVAL_MS until cancelled.
 */
public class DownloadTimer {
    public static final int MSG_TICK = -100;
    public static final long INTERVAL_MS = 3000L;
    public final Handler handler;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_TICK);
            // Reposting itself keeps the ticks going, and the first tick arrives one interval
            // after start.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public DownloadTimer(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
