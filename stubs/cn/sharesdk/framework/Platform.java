// Stand-in for ShareSDK's Platform (a share service; the SDK can't be had): the platform a share went to.
package cn.sharesdk.framework;

public class Platform {

	/** The action code a share reports. */
	public static final int SHARE = 9;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
