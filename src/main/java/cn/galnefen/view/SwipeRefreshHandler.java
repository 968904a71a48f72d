/*
 * Single callback that receives the SwipeRefreshView when its refresh begins.
 */
package cn.galnefen.view;

public interface SwipeRefreshHandler {

    void onRefreshBegin(SwipeRefreshView refreshView);
}
