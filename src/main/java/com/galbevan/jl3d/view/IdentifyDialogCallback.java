/*
 * Receives the identify dialog's entered account and code on confirm, or its cancel.
 */
package com.galbevan.jl3d.view;

public interface IdentifyDialogCallback{
	public void onConfirm(String account, String code);
	public void onCancel();
}
