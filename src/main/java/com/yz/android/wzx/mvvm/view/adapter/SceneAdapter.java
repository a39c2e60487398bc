/*
 * Binds SceneBean items to rows that show the scene name and intro. The selected state of the
 * audio_end view mirrors the item's isSelected flag.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SceneBean;

public class SceneAdapter extends BaseQuickAdapter {

    public SceneAdapter() {
        super(R.layout.rv_recycle_scene_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        SceneBean sceneBean = (SceneBean) item;
        helper.setText(R.id.scene_title, sceneBean.getSceneName());
        helper.setText(R.id.scene_content, sceneBean.getSceneIntro());
        // The state is set in both branches, so a recycled row does not keep another scene's
        // selection.
        if (sceneBean.isSelected()) {
            helper.getView(R.id.audio_end).setSelected(true);
        } else {
            helper.getView(R.id.audio_end).setSelected(false);
        }
    }
}
