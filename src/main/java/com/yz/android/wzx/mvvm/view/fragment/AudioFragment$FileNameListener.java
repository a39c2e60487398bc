package com.yz.android.wzx.mvvm.view.fragment;

import app.ui.dialog.NameInputDialog;

/**
 * NameInputDialog's listener from AudioFragment: the fragment (this$0) that receives the entered
 * name. The name is the one NameInputDialog reads.
 */
public class AudioFragment$FileNameListener implements NameInputDialog.SubmitListener {
    public final AudioFragment this$0;

    public AudioFragment$FileNameListener(AudioFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onSubmit(String name) {
        AudioFragment.createAudio(this$0, name);
    }
}
