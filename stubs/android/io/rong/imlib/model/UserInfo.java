// Stand-in for RongCloud IM (io.rong.imlib.model.UserInfo): the user entry a GetUserInfoProvider
// hands back.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String userId;
	private String name;
	private Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}
}
