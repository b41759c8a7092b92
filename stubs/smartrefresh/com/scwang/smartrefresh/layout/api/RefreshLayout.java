/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (the library is not served by a registry):
 * the layout handed to its listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishLoadMore();
}
