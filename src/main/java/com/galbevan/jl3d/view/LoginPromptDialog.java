/*
 * Shows a given account and password in a dialog built from a layout looked up by name. The
 * nolonger and ignore buttons are hidden and the bind button is relabelled for login. Only a tap
 * on the bind button reaches the LoginPromptCallback, which has to be set through setCallback
 * before that tap.
 */
package com.galbevan.jl3d.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbevan.jl3d.util.MResource;

public class LoginPromptDialog extends AlertDialog {

    private String account;
    private String password;
    LoginPromptCallback callback;
    Context context;
    public void setCallback(LoginPromptCallback callback) {
        this.callback = callback;
    }

    /**
     * Account and password are held until onCreate, since the text views do not exist before the
     * layout is inflated.
     */
    protected LoginPromptDialog(Context context, String account, String password) {
        super(context);
        this.context = context;
        this.account = account;
        this.password = password;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "wancms_register_dialog"),
                null);
        setContentView(view);

        TextView accountText = (TextView)view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_count"));
        TextView pwdText = (TextView)view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_pwd"));
        Button nolongerButton = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_nolonger"));
        // GONE also removes the button from the layout, so it takes no space.
        nolongerButton.setVisibility(View.GONE);

        Button ignoreButton = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_ignore"));
        ignoreButton.setVisibility(View.GONE);

        Button bindButton = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_bind"));
        bindButton.setText("立即登陆");

        accountText.setText("账号：" + account);
        pwdText.setText("密码：" + password);
        // All three buttons get the same kind of listener, but it acts only on the bind button's
        // id, and the hidden buttons cannot be tapped.
        nolongerButton.setOnClickListener(new LoginPromptClickListener(this));
        ignoreButton.setOnClickListener(new LoginPromptClickListener(this));
        bindButton.setOnClickListener(new LoginPromptClickListener(this));
    }
}
