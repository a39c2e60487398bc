/*
 * Sleeps one second, then sends message 100 to the recharge activity's handler, which processes it
 * on the handler's own thread.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;

/**
 * 延迟消息任务
 */
public class DelayedMessageTask implements Runnable {

    // 活动页面
    public final RechargeActivity activity;

    public DelayedMessageTask(RechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * 任务运行
     */
    @Override
    public void run() {
        try {
            // The sleep blocks whatever thread runs this task; if it is interrupted, the message
            // is not sent and only the stack trace is printed.
            Thread.sleep(1000);
            activity.handler.sendEmptyMessage(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
