/*
 * Declares one callback that takes a Linkman and a boolean check flag.
 */
package activity.h;

import client.Linkman;

/**
 * 定义了选择联系人的接口，是为了方便调用方法实现
 */
public interface SelectContactInterface {
	public void insertOrDeleteContact(Linkman linkman, boolean isCheck);
}
