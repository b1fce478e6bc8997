// Stand-in for the MOGA game controller (com.bda.controller.Controller, a device): no controller
// is connected and every button is up. ViewAbstract never creates one.
package com.bda.controller;

import android.view.KeyEvent;

public class Controller {

	public int getState(int state) {
		return 0;
	}

	public int getKeyCode(int keyCode) {
		return KeyEvent.ACTION_UP;
	}

	public float getAxisValue(int axis) {
		return 0;
	}
}
