package com.global.times.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.global.times.R;
import com.global.times.ui.TabUI;
import com.global.times.utils.SPUtils;

import java.util.ArrayList;

/**
 * First-run guide: three image pages and then an extra empty page that leaves the guide.
 */
public class GuidePagerAdapter extends PagerAdapter{
	private ArrayList<View> pages=new ArrayList<View>();
	private Context context;
	private int[] imageIds={R.drawable.guide_1,R.drawable.guide_2,
						 R.drawable.guide_3};
	public GuidePagerAdapter(Context context){
		this.context=context;
		View view;
		LayoutInflater inflater=LayoutInflater.from(context);
		for (int i = 0; i < imageIds.length; i++) {
			view=inflater.inflate(R.layout.guide_item, null);
			ImageView im=(ImageView) view.findViewById(R.id.im);
			im.setImageResource(imageIds[i]);
			pages.add(view);
		}
		
	}
	@Override
	public int getCount() {
		// One more than the number of images, so swiping past the last image reaches the exit
		// page.
		return imageIds.length+1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}


	@Override
	public Object instantiateItem(View container, int position) {
		// The pager also builds the page next to the current one in advance, so the extra page
		// only leaves the guide once it becomes the current page (setPrimaryItem).
		if (position==pages.size()) {
			// No view is added for this page, so it has no object to match.
			return null;
		}
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Reaching the extra page opens TabUI, closes this activity and saves "first" as false so
		// the guide is skipped next time. The pager may report the same page more than once.
		if (position==pages.size() && !((Activity)context).isFinishing()) {//swiped past the last guide page
			Intent intent=new Intent(context,TabUI.class);
			context.startActivity(intent);
			((Activity)context).finish();
			SPUtils.put(context, "first",false);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
