package com.lanvetix.app

import android.content.res.Resources

/**
 * Width of the screen in pixels; AppTheme turns it into dp to pick its size band.
 */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
