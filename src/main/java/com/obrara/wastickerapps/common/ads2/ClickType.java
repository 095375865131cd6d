/*
 * Distinguishes two kinds of click: an action-button click and a close click.
 */
package com.obrara.wastickerapps.common.ads2;

public enum ClickType {
    BUTTON_CLICK,
    CLOSE_CLICK
}
