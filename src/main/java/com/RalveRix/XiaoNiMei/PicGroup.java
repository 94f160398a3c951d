/*
 * Holds one cache entry: source URL plus original and thumbnail bitmaps.
 */
package com.RalveRix.XiaoNiMei;

import android.graphics.Bitmap;

class PicGroup
{
	String url = null;        // 原图的url
	Bitmap original = null;   // 原图
	Bitmap thumnail = null;   // 缩略图
}
