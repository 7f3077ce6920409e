/*
 * Mutable holder for one channel name string.
 */
package com.eldator.topschool.articles;

public class ClasswiseYoutubeChannelBean {
	private String channel_name;

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
}
