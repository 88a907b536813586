package com.tallevia.pss.skyone.personalcenter.widget;

public interface PasswordInputListener {
	/**
	 * Handle the password input
	 */
    void onPasswordEntered(int position, String password);
}
