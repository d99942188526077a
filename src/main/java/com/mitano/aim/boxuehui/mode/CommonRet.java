/*
 * Read-only holder for the int status of a response.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 通用返回结果，status为1表示成功
 */
public class CommonRet {
	private int status;

	public int getStatus() {
		return status;
	}
}
