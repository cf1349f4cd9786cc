/*
 * Integer state codes for a gesture password point: normal, selected while drawing, or wrong.
 */
package com.solverel.tool;

/**
 * 密码点
 * 
 */
public class Constants {
	public static final int POINT_STATE_NORMAL = 0;  // 初始化状态
	public static final int POINT_STATE_SELECTED = 1; // 普通选中状态（绘制手势过程中）
	public static final int POINT_STATE_WRONG = 2;   // 错误手势
	
}
