/*
 * Collects small static helpers, most of them aliases: the builder names call newBuilder, the
 * Bundle names call bundleOf and the map names call asMap or asMapOfTwo. setTextColorRes calls
 * setTextColor, and every cancel name ends in one RxFFmpegInvoke exit call. Each alias returns
 * exactly what its target returns, so they can be swapped freely.
 */
package app.common.view.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import java.util.HashMap;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * 公共小工具：拼接字符串、构建参数、设置列表项、取消音频处理
 */
public class StringJoiner {

    /**
     * 拼接字符串
     */
    public static StringBuilder newBuilder(String s) {
        // Each call returns a new StringBuilder, so builders from separate calls never share text.
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder of(String s) {
        return newBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, int n, String b) {
        // Java joins left to right, so the int is turned into text rather than added: ("x", 3,
        // "y") gives "x3y".
        return a + n + b;
    }

    public static String join(StringBuilder sb, String a, String b) {
        // Appends to the builder passed in and returns its whole contents, so any text it already
        // held comes first: a builder holding "a" with "b", "c" returns "abc" and keeps holding
        // it.
        return sb.append(a).append(b).toString();
    }

    /**
     * 页面间传递的参数（key_data）
     */
    public static Bundle bundleOf(String k1, String v1, String k2, String v2) {
        Bundle bundle = new Bundle();
        bundle.putString(k1, v1);
        // When k1 equals k2 this put replaces the first, leaving one entry with v2.
        bundle.putString(k2, v2);
        return bundle;
    }

    public static Bundle extraData(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle join(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle mapOf(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle buildParams(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle createJson(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    public static Bundle convertLinkCharSequence(String k1, String v1, String k2, String v2) {
        return bundleOf(k1, v1, k2, v2);
    }

    /**
     * 请求参数、统计事件参数
     */
    public static HashMap<String, String> asMap(String k, String v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    public static HashMap<String, String> asMapOfTwo(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        // Same rule as bundleOf: equal keys leave a single entry holding v2.
        map.put(k2, v2);
        return map;
    }

    public static HashMap<String, String> oneEntryMap(String k, String v) {
        return asMap(k, v);
    }

    public static HashMap<String, String> singletonMap(String k, String v) {
        return asMap(k, v);
    }

    public static HashMap<String, String> mapOfOne(String k, String v) {
        return asMap(k, v);
    }

    public static HashMap<String, String> twoEntryMap(String k1, String v1, String k2, String v2) {
        return asMapOfTwo(k1, v1, k2, v2);
    }

    public static HashMap<String, String> mapOfTwo(String k1, String v1, String k2, String v2) {
        return asMapOfTwo(k1, v1, k2, v2);
    }

    public static void postError(int code, String msg, MutableLiveData<ErrorBean> errorData) {
        // Posts rather than sets, so it may be called from a background thread; observers get the
        // value later on the main thread.
        errorData.postValue(new ErrorBean(code, msg));
    }

    /**
     * 列表项
     */
    public static void setTextColor(Context context, int colorRes, BaseViewHolder helper, int viewId) {
        // Resolves the color resource id to its color value before handing it to the view holder.
        helper.setTextColor(viewId, context.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Context context, int colorRes, BaseViewHolder helper, int viewId) {
        setTextColor(context, colorRes, helper, viewId);
    }

    public static void setVisibilities(BaseViewHolder helper, int id1, int visibility1, int id2, int visibility2) {
        helper.getView(id1).setVisibility(visibility1);
        helper.getView(id2).setVisibility(visibility2);
    }

    /**
     * 取消音频处理
     */
    public static void cancel() {
        // Every cancel alias below reaches this one call on the shared RxFFmpegInvoke instance.
        RxFFmpegInvoke.getInstance().exit();
    }

    public static void cancelAll() {
        cancel();
    }

    public static void cancelImport() {
        cancel();
    }

    public static void cancelProcessing() {
        cancel();
    }

    public static void cancelAudioProcessing() {
        cancel();
    }

    public static void stopExecute() {
        cancel();
    }

    public static void onSplitCancelled() {
        cancel();
    }
}
