/*
 * Declares a private static connection field and a public mutable static int set to 1.
 */
package com.jalrotix.jalrotix_android_libs_Utils;

import org.xsocket.connection.NonBlockingConnection;

public class SocketUtils {
	private static   NonBlockingConnection bc;
	public static int FIRST_LOGIN=1;
	
}
