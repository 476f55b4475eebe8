/*
 * Shows a dialog with account and code inputs whose views exist only after onCreate inflates a
 * layout found by resource name. Its buttons report through IdentifyDialogClickListener to the
 * callback given to setCallback, which has to be set before the user taps a button. focusInput
 * does nothing until onCreate has run, because the account input is null before then.
 */
package com.galbevan.jl3d.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galbevan.jl3d.util.MResource;

public class IdentifyDialog extends AlertDialog {
    private Button cancelButton;
    private Button confirmButton;
    IdentifyDialogCallback callback;
    Context context;
    private int dialogType = 1;

    /**
     * Makes the account field focusable in touch mode, requests focus for it and asks the input
     * method to show the keyboard.
     */
    public void focusInput() {
        if(accountInput != null) {
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            accountInput.requestFocus();
            InputMethodManager inputManager=(InputMethodManager)accountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
            inputManager.showSoftInput(accountInput, 0);  
        }
    }
    public void setCallback(IdentifyDialogCallback callback) {
        this.callback = callback;
    }

    EditText codeInput;
    EditText accountInput;

    /**
     * Protected, so only this package or a subclass can create the dialog; the context is kept for
     * inflating the layout and looking up resources.
     */
    protected IdentifyDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "wancms_indentify"),
                null);
        setContentView(view);

        accountInput = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_username"));
        // Clicks on the account field match neither id the listener checks, so they trigger no
        // callback.
        accountInput.setOnClickListener(new IdentifyDialogClickListener(this));
        codeInput = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_identify"));
        cancelButton = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
        cancelButton.setOnClickListener(new IdentifyDialogClickListener(this));
        confirmButton = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_in"));
        confirmButton.setOnClickListener(new IdentifyDialogClickListener(this));
    }
}
