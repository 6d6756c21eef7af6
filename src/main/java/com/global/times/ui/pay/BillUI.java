/*
 * Lets the user choose an invoice type and title and hands them back to the calling activity with
 * result code 2, as a "type" extra of "1", "2" or "3" and a "billTitle" extra. Type stays 1 until
 * a radio button change reports another choice.
 */
package com.global.times.ui.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.bill)
public class BillUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.et_bill)
	private EditText et_bill;
	@ViewInject(R.id.rg_bill)
	private RadioGroup rg_bill;
	/**
	 * Starts at 1 so that confirming without touching the radio group returns type "1".
	 */
	private int type = 1;
	private TextView confirm;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		this.setTitle("开具发票");
		rg_bill.setOnCheckedChangeListener(this);
	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkID) {
		// Maps the checked button onto type 1, 2, 3 in the order the buttons are shown.
		type = checkID == R.id.rb_bill_person_3 ? 3 : checkID == R.id.rb_bill_person_2 ? 2 : 1;
	}

	@OnClick(R.id.tv_bill_commint)
	public void commitOnClick(View v) {
		String bill = et_bill.getText().toString().trim();
		// Only types 2 and 3 require a title; type 1 returns whatever the field holds, which may
		// be empty.
		if (type == 2 || type == 3) {
			if (TextUtils.isEmpty(bill)) {
				makeText("发票抬头不能为空");
				return;
			}
		}
		Intent data = new Intent();
		data.putExtra("type", String.valueOf(type));
		data.putExtra("billTitle", et_bill.getText().toString().trim());
		setResult(2, data);
		this.finish();
	}

}
