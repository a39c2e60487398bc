/*
 * Invocation handler for a dynamic proxy around a BaseView that gates its methods behind login. A
 * call to a method declared by BaseView first checks the login state; when the user is not logged
 * in it opens LoginActivity and returns null without touching the target. All other calls, such as
 * methods inherited from Object, are passed straight to the target with the same arguments.
 */
package base;

import android.content.Context;
import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

import app.util.NetworkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 登录拦截：通过代理调用 BaseView 的方法时，未登录则打开登录页，已登录则交给原页面执行
 */
public class LoginInterceptHandler implements InvocationHandler {

    public Context context;
    public BaseView target;

    public LoginInterceptHandler(Context context, BaseView target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Only methods declared directly on BaseView are gated; the check uses the stored context,
        // which must be able to start an activity.
        if (method.getDeclaringClass() == BaseView.class && !NetworkUtils.isLoggedIn(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return null;
        }
        return method.invoke(target, args);
    }
}
