package app.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class LinkSpan extends ClickableSpan {

    //链接的颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour literal is blank in this source; the text's link colour stands for it.
        ds.setColor(ds.linkColor);
        //是否有下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

}
