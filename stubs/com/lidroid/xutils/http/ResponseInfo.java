// Stand-in for xUtils 2 (not served by a registry): a successful reply, as RequestCallBack.onSuccess gets it.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
