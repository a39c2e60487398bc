/*
 * Binds the audio concatenation screen's views and handles its merge button. A click builds an
 * FFmpeg command from the activity's selected audio items and runs it through RxFFmpegInvoke, with
 * a subscriber that reports to the activity's mergeViewModel. The constructor fills the target's
 * view fields and keeps the button view in mergeView; unbind clears them, along with the click
 * listener, and may run only once. The click handler reads and writes activity state
 * (selectedList, mergeFlag, mergeTitle, outputPath, progressDialog) and chooses between two
 * command forms based on the item types.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.common.view.helper.StringJoiner;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.ConvertSubscriberB;
import app.viewmodel.ConvertSubscriberA;
import api.AppUtils;
import app.util.DateFormat;
import app.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.List;

public class AudioConcatActivity_ViewBinding implements Unbinder {
    public AudioConcatActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view that received it.
     */
    public View mergeView;

    public AudioConcatActivity_ViewBinding(final AudioConcatActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_merge, "field 'tvMerge' and method 'onViewClicked'");
        target.tvMerge = Utils.castView(view, R.id.tv_merge, "field 'tvMerge'", TextView.class);
        mergeView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does
        // not start two merges.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AudioConcatActivity activity = target;
                List<AudioResponse> audioList = activity.selectedList;
                // A null or empty selection does nothing: no dialog, directory or command is
                // created.
                if (audioList != null && audioList.size() > 0) {
                    int index = 0;
                    // The flag is reset on each click and then set if any selected item has type
                    // "1". A single such item is enough to switch to the filter-based branch.
                    activity.mergeFlag = false;
                    for (int i = 0; i < activity.selectedList.size(); i++) {
                        if ("1".equals(activity.selectedList.get(i).getType())) {
                            activity.mergeFlag = true;
                        }
                    }
                    // The output directory is created on demand so that FFmpeg can write the
                    // output file into it.
                    if (!FileUtils.exists(activity.defaultDirPath)) {
                        FileUtils.createDir(activity.defaultDirPath);
                    }
                    activity.mergeTitle = StringJoiner.builder("合并-").append(AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS))
                            .toString();
                    // The output path is the directory, a slash, the title (the fixed prefix plus
                    // the current time) and ".mp3". A new title on each click keeps earlier merges
                    // from being overwritten.
                    activity.outputPath = StringJoiner.join(new StringBuilder().append(activity.defaultDirPath).append("/"), activity.mergeTitle, ".mp3");
                    if (activity.mergeFlag) {
                        // Inputs need re-encoding: merge them through the concat filter
                        List<AudioResponse> inputs = activity.selectedList;
                        DownloadProgressDialog dialog = new DownloadProgressDialog(activity.context);
                        activity.progressDialog = dialog;
                        dialog.message = "正在合并音频...";
                        dialog.show();
                        AudioViewModel viewModel = activity.mergeViewModel;
                        String outputPath = activity.outputPath;
                        // The n value is the input count. For example, two inputs give "[0:0]
                        // [1:0] concat=n=2:v=0:a=1 [a]", which means no video stream and one audio
                        // stream labelled [a].
                        String filter = StringJoiner.concat("[0:0] [1:0] concat=n=", inputs.size(), ":v=0:a=1 [a]");
                        RxFFmpegCommandList list = new RxFFmpegCommandList();
                        // One "-i" pair is added per item, in list order, so the input indices in
                        // the filter follow the selection order.
                        for (; index < inputs.size(); index++) {
                            list.append("-i");
                            list.append(inputs.get(index).getAudiolocalurl());
                        }
                        list.append("-filter_complex");
                        list.append(filter);
                        list.append("-map");
                        list.append("[a]");
                        // The labelled output is written as mono ("-ac 1") at 16000 Hz ("-ar"),
                        // and "-y" overwrites any existing file at outputPath.
                        list.append("-ac");
                        list.append("1");
                        list.append("-ar");
                        list.append("16000");
                        list.append("-y");
                        list.append(outputPath);
                        String[] commands = list.build();
                        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new ConvertSubscriberA(viewModel));
                        // Cancelling the progress dialog calls StringJoiner.cancel(); the listener
                        // is set after the command has already been started.
                        activity.progressDialog.setOnCancelListener(dialog1 -> StringJoiner.cancel());
                    } else {
                        // Inputs share a format: join them with the concat protocol and copy the stream
                        List<AudioResponse> inputs = activity.selectedList;
                        DownloadProgressDialog dialog = new DownloadProgressDialog(activity.context);
                        activity.progressDialog = dialog;
                        dialog.message = "正在合并音频...";
                        dialog.show();
                        AudioViewModel viewModel = activity.mergeViewModel;
                        String outputPath = activity.outputPath;
                        StringBuffer buffer = new StringBuffer("concat:");
                        // The separator goes between items only. For example, a.mp3, b.mp3 and
                        // c.mp3 give "concat:a.mp3|b.mp3|c.mp3".
                        for (; index < inputs.size(); index++) {
                            buffer.append(inputs.get(index).getAudiolocalurl());
                            if (index < inputs.size() - 1) {
                                buffer.append("|");
                            }
                        }
                        RxFFmpegCommandList list = new RxFFmpegCommandList();
                        list.append("-i");
                        list.append(buffer.toString());
                        // "-acodec copy" joins the streams without re-encoding them.
                        list.append("-acodec");
                        list.append("copy");
                        list.append(outputPath);
                        String[] commands = list.build();
                        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new ConvertSubscriberB(viewModel));
                        activity.progressDialog.setOnCancelListener(dialog1 -> StringJoiner.cancel());
                    }
                }
            }
        });
    }

    @Override
    public void unbind() {
        AudioConcatActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefresh = null;
        target.tvMerge = null;

        mergeView.setOnClickListener(null);
        mergeView = null;
    }
}
