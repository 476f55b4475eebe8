/*
 * Notified when the login prompt's bind button, relabelled for login, is tapped.
 */
package com.galbevan.jl3d.view;

public interface LoginPromptCallback {
	public void onLogin();
}
