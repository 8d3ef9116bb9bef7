/*
 * Reads a field's value by name through reflection and returns it as a string, with getString as a
 * plain alias.
 */
package com.v2.client;

import java.lang.reflect.Field;

public class BaseClient {
	protected String name; // 模块单位名称
	protected String num; // 序号
	protected String clientid; // 模块客户端标识
	protected String id;
	protected String userid; // 用户id

	/**
	 * 根据字段名获取字段的值
	 */
	public String getString(String typee) {
		return getClassFieldValue(typee);
	}

	/**
	 * 获取类中字段的值
	 * 
	 * @param fieldName
	 *            将要获取值的字段名称
	 * @return 字段值的字符串；字段不存在返回"1"，无法访问返回"3"
	 */
	public String getClassFieldValue(String fieldName) {
		Class<? extends BaseClient> className = this.getClass();
		String fieldValue = "2";
		try {
			// getDeclaredField looks only at the runtime class, so fields inherited by a subclass
			// instance give "1". A field this code may not access gives "3", a SecurityException
			// leaves "2", and a null value becomes "null".
			Field tempField = className.getDeclaredField(fieldName);
			fieldValue = String.valueOf(tempField.get(this));
		} catch (NoSuchFieldException e) {
			System.out.println(e);
			fieldValue = "1";
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
			fieldValue = "3";
		}
		return fieldValue;
	}
}
