/*
 * Shows a text-entry dialog as soon as it is constructed and passes the typed name to onRename
 * when OK is pressed. Both buttons share the final onClick, which first hides the keyboard; cancel
 * does nothing more. The class is abstract and implements OnDismissListener without defining
 * onDismiss, so each subclass must supply both onRename and onDismiss.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrovel.themelibrary.R;

public abstract class RenameDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private EditText input;
    private AlertDialog dialog;

    protected RenameDialog(Context context, String hint) {
        this.context = context;

        input = new EditText(context);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(lParams);
        input.setHint(hint);

        final AlertDialog.Builder inputAlert = new AlertDialog.Builder(context);
        inputAlert.setView(input);
        inputAlert.setMessage(context.getString(R.string.type_new_name));
        inputAlert.setPositiveButton(context.getString(R.string.ok), this);
        inputAlert.setNegativeButton(context.getString(R.string.cancel), this);
        dialog = inputAlert.create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // context must be an Activity for this cast; the keyboard is hidden before the rename
        // callback runs.
        Utils.hideKeyboard((Activity) context, input.getWindowToken());
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The text is passed on untrimmed and may be empty.
            String newName = input.getText().toString();
            onRename(newName);
        }
    }

    public abstract void onRename(String newName);

}
