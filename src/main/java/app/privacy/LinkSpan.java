/*
 * Clickable text span whose click clears the TextView's highlight color. Subclasses in
 * PrivacyPopup call super.onClick first, then start their own screen.
 */
package app.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkSpan extends ClickableSpan {

    public LinkSpan(String url,Context context) {
        super();

    }
    @Override
    public void onClick(View widget) {
        // onClick receives any View, so only a TextView gets its highlight changed.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);//处理方式是将点击的背景颜色设置为透明，也就不显示了
        }
    }
}
