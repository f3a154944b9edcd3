package com.lorsadex.SXS.util;

/**
 * 手势密码常量
 */
public class Constants {
	/** 当前用户的手势密码状态-正常 **/
	public static final int POINT_STATE_NORMAL = 0;
	/** 当前用户的手势密码状态-选 **/
	public static final int POINT_STATE_SELECTED = 1;
	/** 当前用户的手势密码状态-错 **/
	public static final int POINT_STATE_WRONG = 2;
}
