package com.prilano.handler;

import com.prilano.settings2.Login;

/** The Facebook login's answer is handled as HandlerLogin handles the e-mail login's. */
public class HandlerLoginFacebook extends HandlerLogin {

    public HandlerLoginFacebook(Login vLogin) {
        super(vLogin);
    }
}
