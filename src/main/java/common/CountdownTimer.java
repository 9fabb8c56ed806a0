/*
 * Counts down in one-second steps from the value given to start and calls the TickListener after
 * each decrement. The ticks run through a Handler bound to the Looper of the thread that created
 * the object.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

public class CountdownTimer {
    public Context context;
    public PowerManager.WakeLock wakeLock = null;

    public int remaining = 60;

    public interface TickListener {
        void onTick(int remaining);
    }


    public final int tickMessage = 1;
    public int pending = 0;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickMessage) {
                // Starting at 3, the listener receives 2, 1 and finally 0, after which no further
                // tick is queued.
                remaining--;
                if (remaining == 0) {
                    handler.removeMessages(tickMessage);
                } else {
                    handler.sendEmptyMessageDelayed(tickMessage, 1000);
                }
                listener.onTick(remaining);
            }
        }
    };
    public TickListener listener;

    /**
     * Stops ticking without a final onTick call.
     */
    public void cancel() {
        remaining = 0;
        handler.removeMessages(tickMessage);
    }

    public void start(Context context, int totalTime, TickListener listener) {
        this.context = context;
        this.remaining = totalTime;
        // Each start queues another tick message, so call cancel before restarting; otherwise two
        // chains decrement the same counter.
        this.handler.sendEmptyMessageDelayed(tickMessage, 1000);
        this.listener = listener;
    }
}
