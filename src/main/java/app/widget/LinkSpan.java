package app.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class LinkSpan extends ClickableSpan {

    //链接的颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        //设置颜色
        ds.setColor(Color.parseColor(""));
        //是否有下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

}
