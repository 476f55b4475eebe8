package com.galbevan.jl3d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.jl3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void identifyDialogReportsConfirmAndCancelOnly() {
        IdentifyDialog dialog = new IdentifyDialog(activity);
        dialog.setCallback(new IdentifyDialogCallback() {
            public void onConfirm(String account, String code) {
                calls.add("confirm " + account + " " + code);
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        EditText account = dialog.findViewById(R.id.et_username);
        account.setText("player1");
        ((EditText) dialog.findViewById(R.id.et_identify)).setText("11010119900307123X");

        account.performClick();
        dialog.findViewById(R.id.btn_in).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[confirm player1 11010119900307123X, cancel]", calls.toString());
    }

    @Test
    public void identifyDialogFocusesTheAccountOnceShown() {
        IdentifyDialog dialog = new IdentifyDialog(activity);
        dialog.focusInput();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        dialog.show();
        dialog.focusInput();
        assertTrue(dialog.findViewById(R.id.et_username).hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void loginPromptShowsAccountAndLogsInFromTheBindButton() {
        LoginPromptDialog dialog = new LoginPromptDialog(activity, "sdk123456", "654321");
        dialog.setCallback(new LoginPromptCallback() {
            public void onLogin() {
                calls.add("login");
            }
        });
        dialog.show();
        assertEquals("账号：sdk123456", ((TextView) dialog.findViewById(R.id.dialog_tv_count)).getText().toString());
        assertEquals("密码：654321", ((TextView) dialog.findViewById(R.id.dialog_tv_pwd)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_nolonger).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_ignore).getVisibility());
        Button bind = dialog.findViewById(R.id.dialog_btn_bind);
        assertEquals("立即登陆", bind.getText().toString());

        dialog.findViewById(R.id.dialog_btn_nolonger).performClick();
        bind.performClick();
        assertEquals("[login]", calls.toString());
    }
}
