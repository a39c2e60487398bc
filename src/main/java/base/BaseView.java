package base;

/**
 * 页面接口，登录拦截代理以它为接口
 */
public interface BaseView {
}
