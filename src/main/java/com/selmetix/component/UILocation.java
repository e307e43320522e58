package com.selmetix.component;

/**
 * UI组件的相对定位方式
 */
public enum UILocation 
{
	/**
	 * 左上角
	 */
	TopLeft,

	/**
	 * 右上角
	 */
	TopRight,
	
	/**
	 * 左下角
	 */
	BottomLeft,

	/**
	 * 右下角
	 */
	BottomRight
}
