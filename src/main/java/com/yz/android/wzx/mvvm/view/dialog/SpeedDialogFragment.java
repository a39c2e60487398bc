/*
 * Bottom sheet for picking a playback speed on a SpeedSeekBar whose seven scale marks are the
 * entries of speeds. initViews labels the marks and places the thumb at the host's current speed
 * via getIndexByData. seekListener maps a thumb position back to a speed and reports it. The
 * listener is taken from the host context in onAttach and dropped in onDetach, so results reach
 * only a host that implements OnSpeedChangeListener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.SpeedSeekBar;

import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

public class SpeedDialogFragment extends BaseDialogFragment {


    @BindView(R.id.mSpeedSeekBar)
    public SpeedSeekBar mSpeedSeekBar;

    /**
     * Ascending; bar positions 0 to 6 map to these values, and both conversions rely on that
     * order.
     */
    public final float[] speeds = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f,1.75f, 2.0f};


    private void setSpeedSeekBar(float selectedSpeed) {
        mSpeedSeekBar.setSeekPosition(getIndexByData(selectedSpeed));
    }

    /**
     * 将速度换算为刻度位置，两个刻度之间按比例插值
     */
    private float getIndexByData(float data) {
        // For example, 1.1 lies between 1.0 and 1.25 at i = 2 and maps to 2 + 0.1 / 0.25 = 2.4. A
        // speed on a shared mark such as 0.75 is caught by the lower interval and gives its end,
        // position 1.
        for (int i = 0; i < speeds.length - 1; i++) {

            float preValue = speeds[i];
            float nextValue = speeds[i + 1];

            if (data >= preValue && data <= nextValue) {
                return i + (data - preValue) / (nextValue - preValue);
            }

        }

        // Speeds outside 0.5 to 2.0 land on position 1, which onSeek turns back into 0.75.
        return 1f;
    }

    public final SpeedSeekBar.SeekListener seekListener = new SpeedSeekBar.SeekListener() {
        @Override
        public void onSeek(float val) {
            // 刻度位置换算为速度，两个刻度之间按比例插值，如 2.4 得到 1.0 + 0.4 * 0.25 = 1.1
            int i = (int) val;
            // A position of 6 or more returns the last speed, 2.0, so speeds[i + 1] is never read
            // past the end.
            float speed = i >= speeds.length - 1 ? speeds[speeds.length - 1] : speeds[i] + (val - i) * (speeds[i + 1] - speeds[i]);
            if (onSpeedChangeListener != null) {
                onSpeedChangeListener.onSpeedSelected(speed);
            }
        }



    };


    public interface OnSpeedChangeListener {

        void onSpeedSelected(float speed);

        /**
         * Read once in initViews to place the thumb.
         */
        float getCurrentSpeed();
    }

    public OnSpeedChangeListener onSpeedChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_speed;
    }

    @Override
    public void initViews() {
        ArrayList<String> list = new ArrayList<>();
        for (float speed : speeds) {
            // Locale.CHINA formats with a dot separator, which the indexOf below relies on.
            String speedStr = String.format(Locale.CHINA, "%.2f", speed);
            int dotIndex = speedStr.indexOf(".");
            int lastIndex = speedStr.length() -1;

            String zero = "0";
            char zeroChar = zero.charAt(0);
            // 去掉小数末尾的0
            while (lastIndex > dotIndex && speedStr.charAt(lastIndex) == zeroChar) {
                speedStr = speedStr.substring(0, lastIndex);
                lastIndex--;
            }
            // Reached when every decimal was zero, as for 2.00, so the dangling dot is dropped as
            // well.
            if (lastIndex == dotIndex) {
                speedStr = speedStr.substring(0, lastIndex);
            }
            list.add(speedStr + "倍");
        }
        mSpeedSeekBar.setScaleList(list);
        mSpeedSeekBar.setSeekLsn(seekListener);
        // Falls back to 1.0 when no listener is attached.
        setSpeedSeekBar(onSpeedChangeListener != null ? onSpeedChangeListener.getCurrentSpeed() : 1f);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置位置在底部
        lp.gravity = Gravity.BOTTOM;
        // 设置宽度铺满屏幕
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface gets callbacks; otherwise the field stays null
        // and the bar starts at 1.0.
        if (context instanceof OnSpeedChangeListener) {
            onSpeedChangeListener = (OnSpeedChangeListener) context;
        }
    }

    @Override
    public void onDetach() {
        onSpeedChangeListener = null;
        super.onDetach();
    }


}
