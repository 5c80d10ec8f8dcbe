/*
 * Base of the engine's objects: show sets both flags, and subclasses supply the reset, action and
 * render steps.
 */
package com.jalreto.game.engine;

public abstract class GameObject {

	public boolean visible;
	public boolean enabled;

	public void show() {
		visible = true;
		enabled = true;
	}

	public abstract void onReset();

	public abstract void onAction();

	public abstract void onRender();
}
