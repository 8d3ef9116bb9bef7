/*
 * Callback contract with two refresh hooks, one for a call and one for a list.
 */
package com.v28.activity.fragment.customer.activity.h;

public interface CallInter {
	public void refreshCall();
	public void refreshList();
}
