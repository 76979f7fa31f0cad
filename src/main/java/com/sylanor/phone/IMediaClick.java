/*
 * Callback for reacting when a time entry, given by its id, is selected.
 */
package com.sylanor.phone;

/**
 * 点击接口
 *
 */
public interface IMediaClick {

    void onSelectTime(String timeId);

}
