/*
 * Runs a seconds countdown on a TextView that acts as the get-code button. startCountdown disables
 * the view and starts a thread that posts a tick message each second while running is true. The
 * Handler applies each tick on the thread that built it. Each tick shows and then lowers the
 * remaining seconds; at zero it re-enables the view, resets its text and clears running, which
 * ends the thread's loop. stopCountdown drops queued ticks and the view.
 */
package com.beldador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.beldador.common.CommonApplication;
import com.beldador.login.R;

import java.lang.ref.WeakReference;

public class AuthCodeCountdown {
    private CountdownHandler handler;
    /**
     * Shared state: the worker loop reads this flag and the handler clears it once the count
     * reaches zero.
     */
    private boolean running = false;
    private int remainingSeconds;
    private TextView textView;

    public AuthCodeCountdown(TextView textView) {
        this.textView = textView;
        this.handler = new CountdownHandler(this);
    }

    /**
     * Example, countdown 3: the ticks show 3s, 2s and 1s, and the fourth tick re-enables the view
     * and resets it. A value of 0 resets the view on the first tick.
     */
    public void startCountdown(int countdown) {
        this.running = true;
        this.textView.setEnabled(false);
        this.remainingSeconds = countdown;
        new Thread(new CountdownTask()).start();
    }

    public void stopCountdown() {
        // Removes every pending message. Once textView is null, handleMessage returns early for
        // any tick already in flight, and running false ends the worker loop at its next check.
        this.handler.removeCallbacksAndMessages(null);
        this.textView = null;
        this.running = false;
    }

    private static class CountdownHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the countdown alive.
         */
        WeakReference<AuthCodeCountdown> owner;

        public CountdownHandler(AuthCodeCountdown countdown) {
            this.owner = new WeakReference<>(countdown);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AuthCodeCountdown countdown = this.owner.get();
            if (countdown == null || countdown.textView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // running is recomputed from the count before the count is decremented, so the
                    // last number shown is 1.
                    countdown.running = countdown.remainingSeconds > 0;
                    countdown.textView.setText(countdown.running ? countdown.remainingSeconds + "s \u540e\u83b7\u53d6" : "\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    countdown.textView.setTextColor(CommonApplication.instance.getResources().getColor(countdown.running ? R.color.count_down_color : R.color.sub_btn_color));
                    countdown.textView.setEnabled(!countdown.running);
                    if (!countdown.running) {
                        countdown.remainingSeconds = 60;
                        return;
                    } else {
                        countdown.remainingSeconds--;
                        return;
                    }
                case 2:
                    countdown.running = false;
                    return;
                default:
                    return;
            }
        }
    }

    // Posts a tick to the handler once per second while the countdown runs
    private class CountdownTask implements Runnable {
        private CountdownTask() {
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                    // The message is sent before the sleep, so the first tick comes at once. An
                    // interruption is only logged, and the loop keeps going while running is true.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
