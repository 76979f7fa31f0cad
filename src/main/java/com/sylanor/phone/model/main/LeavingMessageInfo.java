/*
 * Carries only the title of one parent note, and only reads it.
 */
package com.sylanor.phone.model.main;

/**
 * 家长留言 (getParentNoteList.action reply item).
 */
public class LeavingMessageInfo {

    private String Title;

    public String getTitle() {
        return Title;
    }
}
