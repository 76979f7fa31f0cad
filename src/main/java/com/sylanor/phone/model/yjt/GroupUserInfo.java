/*
 * Empty class with no fields or methods.
 */
package com.sylanor.phone.model.yjt;

public class GroupUserInfo {
}
