/*
 * The class holds no members; its body is empty.
 */
package com.welvera.jubilee.core;

public class AlertDialogManager {
}
