/*
 * Receives a ModuleForm's dismissal, or an action identified by an int.
 */
package com.valrenix.base;

public interface ModuleFormListener
{
	public void onDismiss(ModuleForm form);

	public void onAction(ModuleForm form, int action);
}
