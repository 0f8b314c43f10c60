package com.dorlevel.widgets;

/**
 * ScrollLayout 翻页回调
 */
public interface OnViewChangeListener {
	/**
	 * @param page  当前页
	 * @param isEnd true：停在了某一页；false：在最后一页继续向左滑（滑到头）
	 */
	void OnViewChange(int page, boolean isEnd);
}
