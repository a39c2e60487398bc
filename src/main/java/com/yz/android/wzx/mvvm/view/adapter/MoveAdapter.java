/*
 * Lists AudioResponse records in a single-layout row that shows only each record's name, in the
 * tv_playTime text view.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

public class MoveAdapter extends BaseQuickAdapter {

    public MoveAdapter() {
        super(R.layout.rv_move_audio_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AudioResponse audioResponse= (AudioResponse) item;
        helper.setText(R.id.tv_playTime, audioResponse.getWkname());
    }
}
