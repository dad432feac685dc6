/*
 * Carries one permission request from the page bridge to MainActivity: the permission name, an id
 * used as the request code, a runnable for granted and one for refused, and a free string such as
 * the picture upload URL.
 */
package com.evdera.shop;

// 权限申请
public class PermissionBean {

	private int id;
	private String permission;
	/**
	 * Runs both when the permission is already held and when the user grants it.
	 */
	private Runnable allowableRunnable;
	private Runnable disallowableRunnable;
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Runnable getAllowableRunnable() {
		return allowableRunnable;
	}

	public void setAllowableRunnable(Runnable allowableRunnable) {
		this.allowableRunnable = allowableRunnable;
	}

	public Runnable getDisallowableRunnable() {
		return disallowableRunnable;
	}

	public void setDisallowableRunnable(Runnable disallowableRunnable) {
		this.disallowableRunnable = disallowableRunnable;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
