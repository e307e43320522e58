/*
 * Scrolls the camera sideways by finger drags and, for debugging, by the left and right D-pad
 * keys. initialize centers the camera on the first screen and registers three touch listeners,
 * which dispose unregisters. Touch-down stores the finger x and the camera center, touch-move
 * offsets from that stored center, and touch-up clears it. pause and resume switch touch handling
 * off and on.
 */
package com.selmetix.farmDefense.component;

import android.graphics.Point;
import android.view.KeyEvent;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.GameComponent;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.helper.AngleHelper;
import com.selmetix.util.ActionListener;

/**
 * 主场景的镜头控制
 * 
 */
public class CameraControlManager extends GameComponent {
	/** 是否可以触摸 */
	private boolean enabled = true;
	/** 用户触屏时的坐标 */
	private int touchDownX;
	/** 用户触屏时相机的位置，用于滑动计算 */
	private Point touchDownCameraPos;
	/** 触摸事件响应 */
	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {
		@Override
		public boolean doAction(Object sender, Point touchPos) {
			if (!enabled)
				return false;
			// 记录点下去的位置和当前相机的pos
			touchDownX = touchPos.x;
			touchDownCameraPos = new Point(Engine.getCamera()
					.getCenterPosition());
			return true;
		}
	};

	private ActionListener<Point> touchMoveListener = new ActionListener<Point>() {
		@Override
		public boolean doAction(Object sender, Point touchPos) {
			// The offset is measured from the touch-down values, not from the previous move, and
			// is doubled: dragging 50 px left from center 300 asks for 400. A 2 px finger travel
			// doubles to 4 and is ignored. If no touch-down is recorded, as after pause or
			// touch-up, the move is ignored.
			if (!enabled || touchDownCameraPos == null)
				return false;
			// 上次触屏的位置-当前触屏的位置=滑动距离，相机移动距离为其2倍
			int offsetX = (touchDownX - touchPos.x)*2;
			// 超过一定距离才触发移动，防止误操作
			if (Math.abs(offsetX) > 5) {
				// 需要移动相机啦
				Point currCameraPos = AngleHelper.addPoint(
						touchDownCameraPos, new Point(offsetX, 0));
				// 留一屏的描述，左右都不能超过最左，最右的位置
				if (currCameraPos.x < Engine.getScreenWidth() / 2)
					currCameraPos.x = Engine.getScreenWidth() / 2;
				// The center is clamped to the range screenWidth/2 to 1000 - screenWidth/2; with a
				// 480 px screen that is 240 to 760.
				if (currCameraPos.x > 1000 - Engine.getScreenWidth() / 2)
					currCameraPos.x = 1000 - Engine.getScreenWidth() / 2;
				Engine.getCamera().setCenterPosition(currCameraPos);
			}
			return true;
		}
	};

	private ActionListener<Point> touchUpListener = new ActionListener<Point>() {
		@Override
		public boolean doAction(Object sender, Point touchPos) {
			if (!enabled)
				return false;
			// Clearing the stored center makes later moves do nothing until the next touch-down.
			touchDownCameraPos = null;
			return true;
		}
	};

	@Override
	public void initialize() {
		super.initialize();
		Engine.getCamera().setCenterPosition(Engine.getScreenWidth() / 2,
				Engine.getScreenHeight() / 2);
		// 绑定事件
		TouchManager.TouchDown().add(touchDownListener);
		TouchManager.TouchMove().add(touchMoveListener);
		TouchManager.TouchUp().add(touchUpListener);
	}
	
	@Override
	public void dispose() {
		//移除事件
		TouchManager.TouchDown().remove(touchDownListener);
		TouchManager.TouchMove().remove(touchMoveListener);
		TouchManager.TouchUp().remove(touchUpListener);
		super.dispose();
	}

	@Override
	public void update() {
		super.update();
		handlerKeyMove();
	}

	/** 根据按键移动相机，如果是模拟器或者有键盘手机方便调试用 */
	private void handlerKeyMove() {
		int offsetX = 0;
		// Left wins when both keys are held. Each update moves the center 20 px with the same
		// clamp as dragging, and pause does not affect this path.
		if (KeyManager.isKeyDown(KeyEvent.KEYCODE_DPAD_LEFT))
			offsetX = -20;
		else if (KeyManager.isKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT))
			offsetX = 20;
		else
			return;
		// 需要移动相机啦
		Point currCameraPos = AngleHelper.addPoint(Engine.getCamera()
				.getCenterPosition(), new Point(offsetX, 0));
		// 留一屏的描述，左右都不能超过最左，最右的位置
		if (currCameraPos.x < Engine.getScreenWidth() / 2)
			currCameraPos.x = Engine.getScreenWidth() / 2;
		if (currCameraPos.x > 1000 - Engine.getScreenWidth() / 2)
			currCameraPos.x = 1000 - Engine.getScreenWidth() / 2;
		Engine.getCamera().setCenterPosition(currCameraPos);
	}

	/** 暂停镜头移动 */
	public void pause() {
		enabled = false;
		// Dropping the stored center ends any drag in progress, so after resume a fresh touch-down
		// is needed before dragging works.
		touchDownCameraPos = null;
	}

	/** 恢复镜头移动 */
	public void resume() {
		enabled = true;
	}
}
