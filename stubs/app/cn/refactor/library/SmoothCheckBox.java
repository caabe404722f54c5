/* Stand-in for SmoothCheckBox (cn.refactor.library), which no registry here serves: a plain checkbox,
 * so setChecked and isChecked work as the app expects, without the animation. */
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SmoothCheckBox extends CheckBox {
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
