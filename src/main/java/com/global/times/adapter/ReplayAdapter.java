/*
 * Lists replies to a news comment, each row showing the replier's avatar, nickname, content and
 * relative time. setNewsComment stores the list and triggers a refresh, and getView then reads the
 * bean at each position. Avatars load through the inherited bitmap helper, and a callback rounds
 * each downloaded image with roundedCornerBitmap before showing it. The reply placeholder drawable
 * appears while an avatar loads, when it fails, and whenever a row is rebound.
 */
package com.global.times.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.NewsCommentBean;
import com.global.times.utils.DensityUtils;
import com.global.times.utils.TimeUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ixnovio.utils.BitmapHelp;

import java.util.ArrayList;

public class ReplayAdapter extends CommentAdapter {
	private LayoutInflater inflater;
	private Context context;
	private BitmapHelp bh;
	private ArrayList<NewsCommentBean> newsComment;

	public ReplayAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The same reply placeholder drawable is passed for both image arguments, matching the
		// image that getView resets each row to.
		bh = initBitmapUtils(context, R.drawable.news_detail_replay, R.drawable.news_detail_replay);
	}

	@Override
	public int getCount() {
		// With no list set the adapter reports zero rows, so getView is never asked for a row
		// before setNewsComment.
		return newsComment == null ? 0 : newsComment.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_detail_replay, null);
		}
		final ImageView iv_news_detail_replay_icon = getAdapterView(convertView, R.id.iv_news_detail_replay_icon);
		TextView tv_news_detail_replay_nick = getAdapterView(convertView, R.id.tv_news_detail_replay_nick);
		TextView tv_news_detail_replay_time = getAdapterView(convertView, R.id.tv_news_detail_replay_time);
		TextView tv_news_detail_replay_content = getAdapterView(convertView, R.id.tv_news_detail_replay_content);
		
		// A recycled row may still show the previous reply's avatar, so the placeholder is set
		// before the new load starts.
		iv_news_detail_replay_icon.setImageResource(R.drawable.news_detail_replay);
		// Success and failure are both handled in this callback: the loaded bitmap is rounded and
		// set by hand, and a failure restores the placeholder.
		bh.display(iv_news_detail_replay_icon, newsComment.get(position).getCommentUser().getUserFace(),
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// The corner radius is 60 dp, converted to pixels by DensityUtils for the
						// current screen.
						Bitmap bmp = roundedCornerBitmap(bitmap, DensityUtils.dp2px(context, 60));
						iv_news_detail_replay_icon.setImageBitmap(bmp);
					}

					@Override
					public void onLoadFailed(View container, String uri, Drawable failedDrawable) {
						iv_news_detail_replay_icon.setImageResource(R.drawable.news_detail_replay);
					}
				});
		tv_news_detail_replay_nick.setText(newsComment.get(position).getCommentUser().getUserNick());
		tv_news_detail_replay_content.setText(newsComment.get(position).getCommentContent());
		// The comment time string is parsed as a long before it reaches TimeUtils.timeDifference,
		// so a non-numeric value throws NumberFormatException.
		tv_news_detail_replay_time.setText(TimeUtils.timeDifference(Long.parseLong(newsComment.get(position)
				.getCommentTime())));
		return convertView;
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size, with the corners clipped to roundPx. The
	 * source bitmap is left untouched.
	 */
	public static Bitmap roundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The output is cleared to fully transparent, so pixels outside the rounded rectangle stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the destination is already opaque, which is inside
		// the black rounded rectangle drawn just above.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	/**
	 * 获取
	 * @return newsComment
	 */
	public ArrayList<NewsCommentBean> getNewsComment() {
		return newsComment;
	}

	/**
	 * 设置
	 * @param newsComment
	 */
	public void setNewsComment(ArrayList<NewsCommentBean> newsComment) {
		// The list reference is stored, not copied, so later edits to it appear only after another
		// refresh.
		this.newsComment = newsComment;
		notifyDataSetChanged();
	}

}
