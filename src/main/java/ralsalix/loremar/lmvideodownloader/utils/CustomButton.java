/*
 * Adds nothing to AppCompatTextView; its only constructor takes an attribute set, which suits
 * inflation from layout XML.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomButton extends AppCompatTextView {

    public CustomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
