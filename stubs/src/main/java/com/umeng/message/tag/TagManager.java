// Stand-in for Umeng push (TagManager: the device's push tags, kept in memory), written from the app's callers; not
// the real library.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagManager {

	private final List<String> tags = new ArrayList<String>();

	/** A copy of the current tags. */
	public synchronized List<String> list() {
		return new ArrayList<String>(tags);
	}

	public synchronized Result add(String... add) {
		for (String tag : add) {
			if (!tags.contains(tag))
				tags.add(tag);
		}
		return new Result("ok", tags.size());
	}

	public synchronized Result delete(String... delete) {
		tags.removeAll(Arrays.asList(delete));
		return new Result("ok", tags.size());
	}

	public static class Result {

		public final String status;
		public final int count;

		public Result(String status, int count) {
			this.status = status;
			this.count = count;
		}

		@Override
		public String toString() {
			return "Result{status=" + status + ", count=" + count + "}";
		}
	}
}
