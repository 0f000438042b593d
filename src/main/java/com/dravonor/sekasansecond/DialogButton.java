/*
 * A Button that also carries the settings of an alert tied to it: the message, whether it offers
 * only confirmation or also cancel, and the action run on confirm, all public and set before
 * clicking.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class DialogButton extends Button{
	/**
	 * 通知のみ行うアラートのタイプ。確認ダイアログのみがある。
	 */
	public static final int ONLY_NOTICE=0;
	/**
	 * アラートにキャンセルボタンがある場合のタイプ
	 */
	public static final int SHOW_ALTERNATIVE=1;
	/**
	 * アラートのメッセージテキスト
	 */
	public String noticeText;
	/**
	 * アラートで決定ボタンが押された場合に実行する処理
	 */
	public DialogInterface.OnClickListener dialogPositiveListener;
	/**
	 * アラートのタイプ
	 */
	public int alertType;
	public DialogButton(Context context) {
		super(context);
	}

}
