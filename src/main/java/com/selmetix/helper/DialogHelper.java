/*
 * Builds Android AlertDialogs with the game view's context from Engine, and shows them by posting
 * show() to the game activity's Handler. Callers may therefore build a dialog on any thread, while
 * show runs on that handler's thread. The list overloads do nothing when the click listener is
 * null, and message boxes have a single close button.
 */
package com.selmetix.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selmetix.engine.Engine;

public class DialogHelper {
	private DialogHelper() {
	}

	public static void showAlertDialog(String title, String[] items,
			DialogInterface.OnClickListener l) {
		if (l != null) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					Engine.getGameActivity().getGameView().getContext());
			dialogBuilder.setTitle(title);
			dialogBuilder.setItems(items, l);
			showAlertDialog(dialogBuilder);
		}
	}

	/**
	 * Title and itemsId are resource ids; itemsId names an array resource whose entries become the
	 * list items.
	 */
	public static void showAlertDialog(int title, int itemsId,
			DialogInterface.OnClickListener l) {
		if (l != null) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					Engine.getGameActivity().getGameView().getContext());
			dialogBuilder.setTitle(title);
			dialogBuilder.setItems(itemsId, l);
			showAlertDialog(dialogBuilder);
		}
	}

	public static void showAlertDialog(int title, int itemsId,
			DialogInterface.OnClickListener l, DialogInterface.OnCancelListener onCancelListener) {
		if (l != null) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					Engine.getGameActivity().getGameView().getContext());
			dialogBuilder.setTitle(title);
			dialogBuilder.setItems(itemsId, l);
			// Runs when the dialog is dismissed without choosing an item, e.g. by the back key; a
			// null listener sets none.
			dialogBuilder.setOnCancelListener(onCancelListener);
			showAlertDialog(dialogBuilder);
		}
	}

	public static void showAlertDialog(final AlertDialog.Builder dialogBuilder) {
		if (dialogBuilder != null) {
			Engine.getGameActivity().getHandler().post(new Runnable() {
				public void run() {
					dialogBuilder.show();
				}
			});
		}
	}

	public static void showMessageBox(String message) {
		// Uses a fixed default title string.
		showMessageBox(message, "信息");
	}

	public static void showMessageBox(String message, String titile) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Engine
				.getGameActivity().getGameView().getContext());
		dialogBuilder.setTitle(titile);
		dialogBuilder.setMessage(message);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it by
		// default.
		dialogBuilder.setPositiveButton("关闭", null);
		showAlertDialog(dialogBuilder);
	}
}
