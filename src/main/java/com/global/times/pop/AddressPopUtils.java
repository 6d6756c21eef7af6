/*
 * Popup with a clickable container, a delete text and a title. setContent puts the given text in
 * the content view and one fixed label in both the title and the delete view. A click on the
 * container or the delete text closes the popup and passes the clicked view to the listener from
 * setOnClickListener, so the caller tells the two apart by view id.
 */
package com.global.times.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.global.times.R;

public class AddressPopUtils  extends CommentPopUtils implements View.OnClickListener {
	private TextView tv_address_pop_item_delete;
	private TextView tv_address_pop_item_content;
	private TextView tv_address_pop_item_titile;
	
	public AddressPopUtils(View v, Context context, int layout) {
		super(v, context, layout);
	}

	@Override
	public void initLayout(View v, Context context) {
		View rl_address_pop_item=(View)v.findViewById(R.id.rl_address_pop_item);
		tv_address_pop_item_delete=(TextView)v.findViewById(R.id.tv_address_pop_item_delete);
		tv_address_pop_item_content=(TextView)v.findViewById(R.id.tv_address_pop_item_content);
		tv_address_pop_item_titile=(TextView)v.findViewById(R.id.tv_address_pop_item_titile);
		rl_address_pop_item.setOnClickListener(this);
		tv_address_pop_item_delete.setOnClickListener(this);
	}

	public void setContent(String txt){
		tv_address_pop_item_delete.setText("更新");
		tv_address_pop_item_content.setText(txt);
		tv_address_pop_item_titile.setText("更新");
	}
	
	@Override
	public void onClick(View v) {
		// The popup is already closed when the listener runs, and it still closes when no listener
		// is set.
		dismiss();
		if(onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
}
