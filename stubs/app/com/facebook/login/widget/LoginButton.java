/* Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: nobody is ever signed in.
 * Only the members the app calls. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.List;

/** A plain button: tapping it signs nobody in, so the registered callback is never called. */
public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
    }
}
