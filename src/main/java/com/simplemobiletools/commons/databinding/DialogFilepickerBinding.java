package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.Breadcrumbs;
import com.simplemobiletools.commons.views.MyRecyclerView;

/**
 * Binding class for the dialog_filepicker layout file.
 */
public final class DialogFilepickerBinding implements ViewBinding {

    /**
     * This is the same object as container, because bind passes the root for both.
     */
    private final CustomRelativeLayout rootView;
    /**
     * The breadcrumbs view in the filepicker dialog.
     */
    public final Breadcrumbs breadcrumbs;

    /**
     * The container view for the filepicker dialog.
     */
    public final CustomRelativeLayout container;

    /**
     * The floating action button view in the filepicker dialog.
     */
    public final ImageView fab;

    /**
     * The floating action button view for showing hidden files in the filepicker dialog.
     */
    public final ImageView fabShowHidden;

    /**
     * The container view for the floating action buttons in the filepicker dialog.
     */
    public final LinearLayout fabsHolder;

    /**
     * The container view for the files list in the filepicker dialog.
     */
    public final CustomRelativeLayout filesHolder;

    /**
     * The RecyclerView view for the files list in the filepicker dialog.
     */
    public final MyRecyclerView fileList;

    /**
     * Private constructor for creating an instance of DialogFilepickerBinding.
     *
     * @param rootView        the root view of the layout file
     * @param breadcrumbs     the breadcrumbs view in the filepicker dialog
     * @param container       the container view for the filepicker dialog
     * @param fab             the floating action button view in the filepicker dialog
     * @param fabShowHidden   the floating action button view for showing hidden files in the filepicker dialog
     * @param fabsHolder      the container view for the floating action buttons in the filepicker dialog
     * @param filesHolder     the container view for the files list in the filepicker dialog
     * @param fileList        the RecyclerView view for the files list in the filepicker dialog
     */
    private DialogFilepickerBinding(
            CustomRelativeLayout rootView,
            Breadcrumbs breadcrumbs,
            CustomRelativeLayout container,
            ImageView fab,
            ImageView fabShowHidden,
            LinearLayout fabsHolder,
            CustomRelativeLayout filesHolder,
            MyRecyclerView fileList) {
        this.rootView = rootView;
        this.breadcrumbs = breadcrumbs;
        this.container = container;
        this.fab = fab;
        this.fabShowHidden = fabShowHidden;
        this.fabsHolder = fabsHolder;
        this.filesHolder = filesHolder;
        this.fileList = fileList;
    }

    /**
     * Returns the root view of the layout file.
     *
     * @return the root view of the layout file
     */
    @Override
    public CustomRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a new instance of DialogFilepickerBinding for the given layout file.
     *
     * @param inflater the LayoutInflater to use for inflating the layout file
     * @return the new instance of DialogFilepickerBinding
     */
    public static DialogFilepickerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root tag's layout_ attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    /**
     * Returns a new instance of DialogFilepickerBinding for the given layout file.
     *
     * @param inflater    the LayoutInflater to use for inflating the layout file
     * @param parent      the parent view group to use for the layout file
     * @param attachToParent whether to attach the layout file to the parent view group
     * @return the new instance of DialogFilepickerBinding
     */
    public static DialogFilepickerBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attached during inflate, because attaching would make inflate return the parent
        // instead of the layout root.
        View root = inflater.inflate(R.layout.dialog_filepicker, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a new instance of DialogFilepickerBinding for the given root view.
     * @param rootView the root view of the layout file
     * @return the new instance of DialogFilepickerBinding
     */
    public static DialogFilepickerBinding bind(View rootView) {
        int id;
        // Labeled block: id always holds the view being looked up, so a failed lookup breaks out
        // and the exception below names it.
        missingId: {
            // Lookup order decides which missing ID is reported; breadcrumbs is checked first.
            id = R.id.filepicker_breadcrumbs;
            Breadcrumbs filepickerBreadcrumbs = ViewBindings.findChildViewById(rootView, id);
            if (filepickerBreadcrumbs == null) {
                break missingId;
            }

            // Casts the root. A root of another type throws ClassCastException, but a missing
            // breadcrumbs view is reported before this cast runs.
            CustomRelativeLayout container = (CustomRelativeLayout) rootView;

            id = R.id.filepicker_fab;
            ImageView filepickerFab = ViewBindings.findChildViewById(rootView, id);
            if (filepickerFab == null) {
                break missingId;
            }

            id = R.id.filepicker_fab_show_hidden;
            ImageView filepickerFabShowHidden = ViewBindings.findChildViewById(rootView, id);
            if (filepickerFabShowHidden == null) {
                break missingId;
            }

            id = R.id.filepicker_fabs_holder;
            LinearLayout filepickerFabsHolder = ViewBindings.findChildViewById(rootView, id);
            if (filepickerFabsHolder == null) {
                break missingId;
            }

            id = R.id.filepicker_files_holder;
            CustomRelativeLayout filepickerFilesHolder = ViewBindings.findChildViewById(rootView, id);
            if (filepickerFilesHolder == null) {
                break missingId;
            }

            id = R.id.filepicker_list;
            MyRecyclerView filepickerList = ViewBindings.findChildViewById(rootView, id);
            if (filepickerList == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as container.
            return new DialogFilepickerBinding((CustomRelativeLayout) rootView, filepickerBreadcrumbs, container,
                    filepickerFab, filepickerFabShowHidden, filepickerFabsHolder, filepickerFilesHolder,
                    filepickerList);
        }
        // getResourceName gives a name such as "<package>:id/filepicker_list", so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
