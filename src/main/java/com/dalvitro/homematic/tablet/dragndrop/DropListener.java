/*
 * Callback that reports a list row moved from one position to another.
 */
package com.dalvitro.homematic.tablet.dragndrop;

public interface DropListener {

	void onDrop(int from, int to);

}
