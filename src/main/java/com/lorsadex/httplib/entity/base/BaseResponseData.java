/*
 * Holds a generic response envelope: a count and a code kept as text, beside a typed list of T
 * items, with plain getters and setters.
 */
package com.lorsadex.httplib.entity.base;

import java.util.List;

public class BaseResponseData<T> {
	private String num;
    private String code;
	private List<T> data; 
	public String getCode() {
		return code;
	}

	public List<T> getData() {
		return data;
	}

	public String getNum() {
		return num;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void setNum(String num) {
		this.num = num;
	} 
}
