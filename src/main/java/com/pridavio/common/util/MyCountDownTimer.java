/*
 * Counts down a fixed duration on the main looper, calling onTick about once per interval with the
 * milliseconds left and onFinish once the end time has passed. start and startDelay fix an
 * absolute end time from SystemClock.elapsedRealtime and post one message, and the handler then
 * reschedules itself after each tick. stop and pause remove pending messages and set flags that
 * the handler checks; pause also saves the remaining time, which restart turns back into a new end
 * time. State changes and the handler body all lock on the timer instance.
 */
package com.pridavio.common.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 自定义倒计时器
 */
public abstract class MyCountDownTimer {

    /**
     * 毫秒数
     */
    private final long mMillisInFuture;

    /**
     * 计时器时间间隔
     */
    private long mCountdownInterval;

    /**
     * 计时器停止时间
     */
    private long mStopTimeInFuture;


    /**
     * 暂停时剩余时间
     */
    private long mPauseTimeInFuture;

    /**
     * 是否停止
     */
    private boolean isStop = false;

    /**
     * 是否暂停
     */
    private boolean isPause = false;

    /**
     * 计时消息标识
     */
    private static final int MSG = 1;

    /**
     * 默认时间间隔
     */
    private static final long DEF_COUNTDOWN_INTERVAL = 2000;


    /**
     * Bound to the main looper, so onTick and onFinish from scheduled messages run on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Takes the same lock as the synchronized methods, so a tick cannot interleave with
            // stop, pause or restart changing the flags and end time.
            synchronized (MyCountDownTimer.this) {
                //停止计时或者暂停计时
                if (isStop || isPause) {
                    // A message already being handled when stop or pause runs is dropped here
                    // instead of producing a tick.
                    return;
                }

                // Remaining time is measured against the fixed end time, so late messages do not
                // stretch the total duration.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {

                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // 考虑完成上一轮工作（例如onTick）所用的时间
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // 根据上面的估计特殊情况，跳过时间间隔
                    while (delay < 0) delay += mCountdownInterval;

                    // Example with interval 2000: if onTick took 300 ms the delay is 1700; if it
                    // took 4500 ms the delay starts at -2500 and becomes 1500, so the missed ticks
                    // are skipped.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * 默认总时长Integer.MAX_VALUE毫秒
     */
    public MyCountDownTimer() {
        // Integer.MAX_VALUE ms is about 24.8 days; the 2000 ms interval also triggers the 15 ms
        // padding in the two-argument constructor.
        this(Integer.MAX_VALUE, DEF_COUNTDOWN_INTERVAL);
    }

    /**
     * 更新计时器时间间隔
     *
     * @param countDownInterval
     * @return
     */
    public MyCountDownTimer updateCountDownInterval(long countDownInterval) {
        // stop then start begins a full mMillisInFuture countdown from now, not from the time
        // remaining.
        this.mCountdownInterval = countDownInterval;
        //重新更新数据
        stop();
        start();
        return this;
    }

    /**
     * 获取计时器时间间隔
     *
     * @return
     */
    public long getCountdownInterval() {
        return this.mCountdownInterval;
    }

    /**
     * 参数为毫秒数和间隔数的构造方法
     *
     * @param millisInFuture    – 总运行毫秒数，并以毫秒调用onTick(long)和onFinish()
     * @param countDownInterval – 倒计数毫秒数
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {

        //如果大于1000 兼容延迟问题
        if (countDownInterval > 1000) {
            // Example: 10000 ms with a 2000 ms interval is stored as 10015 ms.
            millisInFuture += 15;
        }
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }

    /**
     * 开始
     *
     * @return
     */
    public synchronized MyCountDownTimer start() {
        return startDelay(0L);
    }

    /**
     * 延迟开始
     *
     * @param delay
     * @return
     */
    public synchronized MyCountDownTimer startDelay(long delay) {
        isStop = false;
        // A zero or negative duration calls onFinish at once, on the caller's thread, and posts
        // nothing.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The end time is counted from this call, so any start delay uses up part of the duration.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay);
        return this;
    }

    /**
     * 停止
     */
    public final synchronized void stop() {
        isStop = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 暂停
     */
    public final synchronized void pause() {
        // Has no effect once stopped.
        if (!isStop) {
            isPause = true;
            // Saves the time left so that restart can resume from it.
            mPauseTimeInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mHandler.removeMessages(MSG);
        }
    }

    /**
     * 重启
     */
    public final synchronized void restart() {
        if (!isStop) {
            if (isPause) {
                isPause = false;
                // Rebuilds the end time from the saved remainder and posts with no delay, so the
                // next onTick runs right away.
                mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeInFuture;
                mHandler.sendMessage(mHandler.obtainMessage(MSG));
            }
        }
    }

    /**
     * 间隔期间调用回调
     *
     * @param millisUntilFinished – 直到计数完成时的时间量（直到onFinish()被调用）
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时完成时调用回调
     */
    public abstract void onFinish();
}
