/*
 * Callback that reports which list position was removed.
 */
package com.dalvitro.homematic.tablet.dragndrop;

public interface RemoveListener {

	public void onRemove(int which);

}
