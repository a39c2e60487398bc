/*
 * Runnable that makes the held AudioEditView update its layout and then refresh, in that order, so
 * it can be posted to run later against that view.
 */
package app.widget;

import com.yz.android.wzx.widget.AudioEditView;

public class AudioEditRefresher implements Runnable {
    public final AudioEditView view;

    public AudioEditRefresher(AudioEditView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateLayout();
        view.refresh();
    }
}
