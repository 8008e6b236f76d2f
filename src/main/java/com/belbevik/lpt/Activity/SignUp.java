package com.belbevik.lpt.Activity;

/**
 * The login's "forgot" link: the web portal of WebLoginActivity, where the account is managed.
 */
public class SignUp extends WebLoginActivity {
}
