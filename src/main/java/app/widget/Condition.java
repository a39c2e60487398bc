/*
 * Single-method callback whose check() reports whether some condition currently holds.
 */
package app.widget;

public interface Condition {

    /**
     * 检查条件
     */
    boolean check();

}
