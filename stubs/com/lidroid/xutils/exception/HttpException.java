// Stand-in for xUtils 2 (not served by a registry): a failed request, as RequestCallBack.onFailure gets it.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
