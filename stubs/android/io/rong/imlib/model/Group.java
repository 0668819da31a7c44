// Stand-in for RongCloud IM (io.rong.imlib.model.Group): the group entry a GetGroupInfoProvider
// hands back.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
	private String id;
	private String name;
	private Uri portraitUri;

	public Group(String id, String name, Uri portraitUri) {
		this.id = id;
		this.name = name;
		this.portraitUri = portraitUri;
	}
}
