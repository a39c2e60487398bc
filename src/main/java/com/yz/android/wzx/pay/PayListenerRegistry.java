/*
 * Process-wide registry of PayView listeners that PayUtils reports payment outcomes to. Pages
 * register and unregister themselves, and each notify method calls the matching PayView method on
 * every listener registered at that moment.
 */
package com.yz.android.wzx.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付回调的注册表，支付结果分发给注册的页面
 */
public class PayListenerRegistry {

    /**
     * The list is static, so every registry instance shares the same listeners.
     */
    public static final List<PayView> listeners = new ArrayList<>();

    public static PayListenerRegistry instance;

    /**
     * The context argument is not stored; the first call creates the single instance.
     */
    public static synchronized PayListenerRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerRegistry();
        }
        return instance;
    }

    public void register(PayView view) {
        // A view registered twice still gets each callback only once.
        if (!listeners.contains(view)) {
            listeners.add(view);
        }
    }

    public void unregister(PayView view) {
        listeners.remove(view);
    }

    // 支付完成，由服务器确认订单状态
    public void notifyPayFinished() {
        // Loops over a copy, so a listener may unregister itself during the callback without a
        // ConcurrentModificationException.
        for (PayView view : new ArrayList<>(listeners)) {
            view.queryOrderStatus();
        }
    }

    public void notifyPayCancel() {
        for (PayView view : new ArrayList<>(listeners)) {
            view.onPayCancel();
        }
    }

    public void notifyPayFailed() {
        for (PayView view : new ArrayList<>(listeners)) {
            view.onPayFailed();
        }
    }
}
