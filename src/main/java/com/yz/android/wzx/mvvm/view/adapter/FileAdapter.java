/*
 * Lists File items with name, last-modified day, icon and a subtitle. Directories get the folder
 * icon and a count of audio or video files inside, chosen by the fileType given at construction.
 * Plain files get the media icon and their formatted size.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;

import api.AppUtils;
import app.main.client.core.ui.viewmodel.AudioFileViewModel;
import app.viewmodel.LocalFileViewModel;
import app.util.AppUtil;
import app.util.DateFormat;

import java.io.File;
import java.util.Locale;

/**
 * 音频,视频,本地列表适配器
 */
public class FileAdapter extends BaseQuickAdapter {

    public String fileType;

    public FileAdapter(String fileType) {
        super(R.layout.item_local_file);
        this.fileType = fileType;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The list must hold File objects; anything else throws ClassCastException.
        File localFile = (File) item;

        helper.setText(R.id.tv_name, localFile.getName());
        helper.setText(R.id.tv_file_time, AppUtils.formatTime(localFile.lastModified(), DateFormat.ONLY_DAY));

        String tvSubtitle = "";
        if (localFile.isDirectory()) {
            // Only "audio" and "video" fill in the count; any other fileType leaves the subtitle
            // at its initial value.
            if ("audio".equals(fileType)) {
                tvSubtitle = String.format(Locale.CHINA, "", AudioFileViewModel.countAudioFiles(localFile));

            } else if ("video".equals(fileType)) {
                tvSubtitle = String.format(Locale.CHINA, "", LocalFileViewModel.countVideoFiles(localFile));
            }

            helper.setImageResource(R.id.iv_logo, R.mipmap.folder);
        } else if (localFile.isFile()) {
            tvSubtitle = AppUtil.formatFileSize(localFile.length());
            helper.setImageResource(R.id.iv_logo, R.drawable.media);
        }
        helper.setText(R.id.tv_subtitle, tvSubtitle);

    }


}
