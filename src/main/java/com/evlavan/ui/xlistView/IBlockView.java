/*
 * Declares one method, through which implementers return an Android View.
 */
package com.evlavan.ui.xlistView;

import android.view.View;

public interface IBlockView {
	public View getView();
}
