package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valrenix.base.FormEventListener;

/**
 * Listener class for local events on welcome form.
 */
public final class WelcomeListener extends FormEventListener {

    public WelcomeListener() {
        super();
    }

    public WelcomeListener(FormController formController) {
        super(formController);
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);

        ((FormController) controller).onClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        // The controller's click handling runs on a long click too, but the base class result is
        // returned unchanged.
        boolean rc = super.onLongClick(view);

        ((FormController) controller).handleClick(view);

        return rc;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        super.onTouch(view, event);
        // Always reports the touch as consumed, whatever the base class did.
        return true;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        super.onKey(view, keyCode, event);
        // Always reports the key as consumed, whatever the base class did.
        return true;
    }

    @Override
    public final void onFocusChange(View view, boolean gainFocus) {
        super.onFocusChange(view, gainFocus);

        // clear the default text on focus, restore it when the field is left empty
        FormController controller = ((FormController) this.controller);
        // The placeholder is cleared on focus only if the field still shows the default label. It
        // is restored on leaving only if the field is empty, so typed input is never overwritten.
        if (view == controller.welcomeForm.usernameField) {
            // Concatenating with "" turns the field text into a String for comparison with the
            // placeholder.
            String text = "" + controller.welcomeForm.usernameField.getText();
            if (gainFocus == true) {
                if (WelcomeConfig.inputUsername.equals(text)) {
                    controller.welcomeForm.usernameField.setText(new String());
                }
            } else {
                if (text.length() == 0) {
                    controller.welcomeForm.usernameField.setText(WelcomeConfig.inputUsername);
                }
            }
        } else if (view == controller.welcomeForm.passwordField) {
            String text = "" + controller.welcomeForm.passwordField.getText();
            if (gainFocus == true) {
                if (WelcomeConfig.inputPassword.equals(text)) {
                    controller.welcomeForm.passwordField.setText(new String());
                }
            } else {
                if (text.length() == 0) {
                    controller.welcomeForm.passwordField.setText(WelcomeConfig.inputPassword);
                }
            }
        }
    }
}
