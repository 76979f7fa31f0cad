/*
 * Callback that receives a clicked item of type T and its list position.
 */
package com.sylanor.phone.adapter;

public interface OnCustomItemClick<T>{
    public void onCustomClick(T info,int position);
}
