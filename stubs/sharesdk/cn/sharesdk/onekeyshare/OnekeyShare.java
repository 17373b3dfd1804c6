/*
 * 替代品：代替第三方ShareSDK(Mob)的一键分享，任何软件仓库都不提供该库。
 * show()把标题、内容和链接交给Android自带的分享选择框(ACTION_SEND)；
 * 只有分享面板才用到的设置(图片、评论、网站等)在这里不起作用。
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Only title, text and URL are kept, and show appends the URL to text that lacks it before opening
 * the system chooser.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		String content = text == null ? url : text;
		if (url != null && !content.contains(url)) {
			content = content + " " + url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
