// Stand-in for xUtils 2 (not served by a registry): the kinds of resource that @ResInject reads.
package com.lidroid.xutils.view;

public enum ResType {
	StringArray
}
