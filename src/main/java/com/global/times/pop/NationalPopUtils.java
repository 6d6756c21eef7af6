/*
 * Full-screen popup that lists entries from NationalAdapter beside a LetterListView index bar. A
 * row click is passed unchanged to the item listener set on the base class and leaves the popup
 * open. Touching a letter shows that letter in an overlay text view and restarts a 1.5-second
 * timer that hides the overlay again. The letter is also passed to the listener from
 * setTouchChangeLetter.
 */
package com.global.times.pop;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.adapter.NationalAdapter;
import com.global.times.views.LetterListView;

public class NationalPopUtils extends CommentPopUtils implements
		AdapterView.OnItemClickListener,LetterListView.OnTouchingLetterChangedListener{

	private TextView tv_overlay;
	private NationalAdapter nationalAdapter;
	/**
	 * A single instance is kept so that removeCallbacks can find and cancel the hide already
	 * queued for it.
	 */
	private OverlayThread overlayThread;

	private Handler handler = new Handler();
	private onTouchChangeLitter touchChangeLetter;

	public NationalPopUtils(View v, Context context, int layout) {
		super(v, context, layout);
	}

	@Override
	public void initLayout(View v, Context context) {
		ListView lv_nation_subscribe_item = (ListView) v
				.findViewById(R.id.lv_nation_subscribe_item);
		LetterListView llv_nation_subscribe_item = (LetterListView) v
				.findViewById(R.id.llv_nation_subscribe_item);

		tv_overlay = (TextView) v.findViewById(R.id.tv_overlay);
		// The overlay starts hidden and appears only while letters are being touched.
		tv_overlay.setVisibility(View.INVISIBLE);

		nationalAdapter = new NationalAdapter(context);

		lv_nation_subscribe_item.setAdapter(nationalAdapter);
		overlayThread = new OverlayThread();
		lv_nation_subscribe_item.setOnItemClickListener(this);
		llv_nation_subscribe_item.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public void setTouchChangeLetter(onTouchChangeLitter touchChangeLetter) {
		this.touchChangeLetter = touchChangeLetter;
	}

	@Override
	public void onTouchingLetterChanged(String s, MotionEvent event) {
		tv_overlay.setText(s);
		tv_overlay.setVisibility(View.VISIBLE);
		// The pending hide is removed before the new one is posted, so sliding across letters
		// keeps the overlay up until 1500 ms after the last change. For example, letters touched
		// at 0 ms and 1000 ms hide the overlay at 2500 ms, not at 1500 ms.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1500);
		// touchChangeLetter is not null-checked, so setTouchChangeLetter must be called before the
		// letter bar is touched.
		touchChangeLetter.onTouchingLetterChanged(s);
	}

	public class OverlayThread implements Runnable {
		@Override
		public void run() {
			// This runs on the handler's thread, which is the thread that created the popup,
			// because it is posted through that Handler.
			tv_overlay.setVisibility(View.INVISIBLE);
		}
	}
	
	public interface onTouchChangeLitter{
		void onTouchingLetterChanged(String s);
	}
}
