/*
 * Declares callbacks for an update, a total count and a ContactListViewEntity paired with a click
 * flag.
 */
package com.v2.activity.h;

import com.v2.client.ContactListViewEntity;

public interface ActivityInterface {

	public void setUpdate();

	public void setTotal(int total);

	public void setCount(ContactListViewEntity mDate,boolean click);

}
