/*
 * Applies a language chosen in the language dialog to the record screen: stores it on the
 * activity, shows it in the language label and logs a realtime_record_language analytics event
 * through MobclickAgent.
 */
package app.ui.callback;

import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.RecordActivity;
import com.yz.android.wzx.mvvm.view.dialog.LanguageDialogFragment;

import java.util.HashMap;

/**
 *
 * 语言选择监听器
 */
public class LanguageSelectListener implements LanguageDialogFragment.OnLanguageClickListener {

    // 活动页面
    public final RecordActivity activity;

    public LanguageSelectListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 语言选择回调
     *
     * @param language 语言类型
     */
    @Override
    public void onLanguageSelected(String language) {
        activity.language = language;
        activity.tvLanguage.setText(language);

        // UMeng统计
        HashMap<String, Object> reportAttrMap = new HashMap<>();
        // The event's attribute map has a single entry, keyed language, holding the same string
        // shown on screen.
        reportAttrMap.put("language", language);
        MobclickAgent.onEventObject(BaseApplication.appContext,
                "realtime_record_language", reportAttrMap);
    }

}
