/*
 * Binding type holding a root CardView field, which getRoot returns unchanged.
 */
package com.example.common_player.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogHdrPromoBinding implements ViewBinding {
    private CardView rootView;
    @Override
    public CardView getRoot() { return rootView; }
}
