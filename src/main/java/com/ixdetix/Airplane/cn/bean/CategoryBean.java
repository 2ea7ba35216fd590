/*
 * A serializable record pairing a category page URL with its display name.
 */
package com.ixdetix.Airplane.cn.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url;
	public String name;

}
