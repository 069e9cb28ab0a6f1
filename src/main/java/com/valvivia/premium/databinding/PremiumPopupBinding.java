/*
 * Holds typed references to the popup layout's two text views and inflates that layout. inflate
 * picks the default binding component and hands off to inflateWithComponent.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

public abstract class PremiumPopupBinding extends ViewDataBinding {
    /**
     * Assigned once, from the view the subclass maps to id R.id.ms.
     */
    public final AppCompatTextView messageText;

    /**
     * Assigned once, from the view with id R.id.restore.
     */
    public final AppCompatTextView restoreText;

    protected PremiumPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView messageText, AppCompatTextView restoreText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.restoreText = restoreText;
    }

    public static PremiumPopupBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PremiumPopupBinding inflateWithComponent(LayoutInflater inflater,
            Object component) {
        // A null parent with attachToParent false returns a detached view tree, so the caller must
        // attach the root view itself.
        return (PremiumPopupBinding)ViewDataBinding.<PremiumPopupBinding>inflateInternal(inflater, R.layout.premium_popup, null, false, component);
    }
}
