/*
 * Shows short toasts and turns exceptions from network and parsing calls into fixed user messages,
 * matching each kind either by its type or by its class name appearing in the exception's message.
 */
package com.dormerex.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;
import org.xmlpull.v1.XmlPullParserException;

public class UtilToast {
    private UtilToast() {
    }
    
    public static void makeText(Context context,String text){
    	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * resId is a string resource, resolved by Toast itself.
     */
    public static void makeText(Context context,int resId){
    	Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The checks run in order and the first match wins; an exception of no listed kind whose
     * message names none of them gets the generic server message at the end.
     */
    public static void makeError(Context context,Exception e){
		// 异常信息可能为空
		String message = e.getMessage() == null ? "" : e.getMessage();
		// ConnectException (and HttpHostConnectException) is a SocketException, so it is kept out of
		// the generic network text to reach its own below. The message checks also catch exceptions
		// that merely wrap these types.
		if((e instanceof SocketException && !(e instanceof ConnectException))|| message.indexOf("SocketException") != -1)
			makeText(context, "网络有错误,请重试");
		else if((e instanceof SocketTimeoutException) || message.indexOf("SocketTimeoutException") != -1)
			makeText(context, "请求超时,请稍后重试");
		else if((e instanceof JsonSyntaxException)|| message.indexOf("JsonSyntaxException") != -1)
			makeText(context, "数据解析出错.");
		else if((e instanceof XmlPullParserException)|| message.indexOf("XmlPullParserException") != -1)
			makeText(context, "数据解析出错");
		else if((e instanceof ConnectException)|| message.indexOf("ConnectException") != -1)
			makeText(context, "无法连接网络,请检查网络配置");
		else if((e instanceof HttpHostConnectException)|| message.indexOf("HttpHostConnectException") != -1)
			makeText(context, "无法连接网络,请检查网络配置");
		else if((e instanceof UnknownHostException)|| message.indexOf("UnknownHostException") != -1)
			makeText(context, "不能解析的服务地址");
		else
			makeText(context, "服务器无法处理请求");
    }
}
