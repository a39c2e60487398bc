package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import f.l.a.a.b.e.d_2;

public class RecordLevelListener implements d_2 {

    public RecordLevelListener(RecordActivity activity) {
    }

    @Override
    public void a(int level) {
    }

}
