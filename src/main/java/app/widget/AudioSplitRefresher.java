/*
 * Runnable that makes the held AudioSplitView update its layout and then refresh, in that order,
 * so it can be posted to run later against that view.
 */
package app.widget;

import com.yz.android.wzx.widget.AudioSplitView;

public class AudioSplitRefresher implements Runnable {
    public final AudioSplitView view;

    public AudioSplitRefresher(AudioSplitView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateLayout();
        view.refresh();
    }
}
