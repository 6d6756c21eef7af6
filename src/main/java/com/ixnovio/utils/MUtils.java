/*
 * Keeps one shared object whose eighteen public int fields are filled together by a single call to
 * info, which copies each argument into the field of the same name. Until info runs, every field
 * reads 0, the default for an int. Callers that go through getMUtils share that one object, so
 * values stored once are seen by all of them.
 */
package com.ixnovio.utils;

public class MUtils {
	
	private static MUtils instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MUtils getMUtils(){
		if(instance == null)
			instance = new MUtils();
		return instance;
	}
	
	/**
	 * Public and mutable, so any code can read or change these values directly without going
	 * through info.
	 */
	public int pull_to_refresh_text;
	public int pull_to_refresh_updated_at;
	public int pull_to_refresh_progress;
	public int pull_to_load_image;
	public int pull_to_load_text;
	public int pull_to_load_progress;
	public int pull_to_refresh_release_label;
	public int pull_to_refresh_pull_label;
	public int pull_to_refresh_footer_release_label;
	public int pull_to_refresh_footer_pull_label;
	public int pull_to_refresh_refreshing_label;
	public int pull_to_refresh_footer_refreshing_label;
	public int common_waiting_dialog;
	public int ic_pull_up;
	public int tv_common_waiting_dialog_content;
	public int custom_dialog_style;
	public int pullheader;
	public int pullfooter;
	
	/**
	 * All eighteen parameters are ints passed by position, so two swapped arguments still compile;
	 * keep callers in the parameter order. Each call overwrites every field, including with 0
	 * where a caller passes 0.
	 */
	public void info(int pull_to_refresh_text,
			int pull_to_refresh_updated_at,
			int pull_to_refresh_progress,
			int pull_to_load_image,
			int pull_to_load_text,
			int pull_to_load_progress,
			int pull_to_refresh_release_label,
			int pull_to_refresh_pull_label,
			int pull_to_refresh_footer_release_label,
			int pull_to_refresh_footer_pull_label,
			int pull_to_refresh_refreshing_label,
			int pull_to_refresh_footer_refreshing_label,
			int common_waiting_dialog,
			int ic_pull_up,
			int tv_common_waiting_dialog_content,
			int custom_dialog_style,
			int pullheader,
			int pullfooter){
		this.pull_to_refresh_text =pull_to_refresh_text;
		this.pull_to_refresh_updated_at = pull_to_refresh_updated_at;
		this.pull_to_refresh_progress = pull_to_refresh_progress;
		this.pull_to_load_image = pull_to_load_image;
		this.pull_to_load_text = pull_to_load_text;
		this.pull_to_load_progress = pull_to_load_progress;
		this.pull_to_refresh_release_label = pull_to_refresh_release_label;
		this.pull_to_refresh_pull_label = pull_to_refresh_pull_label;
		this.pull_to_refresh_footer_release_label = pull_to_refresh_footer_release_label;
		this.pull_to_refresh_footer_pull_label = pull_to_refresh_footer_pull_label;
		this.pull_to_refresh_refreshing_label = pull_to_refresh_refreshing_label;
		this.pull_to_refresh_footer_refreshing_label = pull_to_refresh_footer_refreshing_label;
		this.common_waiting_dialog = common_waiting_dialog;
		this.ic_pull_up = ic_pull_up;
		this.tv_common_waiting_dialog_content = tv_common_waiting_dialog_content;
		this.custom_dialog_style = custom_dialog_style;
		this.pullheader = pullheader;
		this.pullfooter = pullfooter;
	}
	
}
