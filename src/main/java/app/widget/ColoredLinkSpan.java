package app.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColoredLinkSpan extends ClickableSpan {

    public String color = "";

    @Override
    public void onClick(@NonNull View widget) {

    }

    public ColoredLinkSpan() {
    }

    public ColoredLinkSpan(String color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default colour is blank in this source; without a colour the text's link colour stands for it.
        ds.setColor(color.isEmpty() ? ds.linkColor : Color.parseColor(color));
        //是否有下划线
        ds.setUnderlineText(false);
    }

}
