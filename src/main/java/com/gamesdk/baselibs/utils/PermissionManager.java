/*
 * Declares a class with no members, so it does nothing.
 */
package com.gamesdk.baselibs.utils;

public class PermissionManager {
}
