/*
 * Serializable response envelope holding a code, a record count and a JSON array. Because data is
 * transient, writeObject appends the array as JSON text after the default fields, and readObject
 * must read in that same order and rebuild the array from the text.
 */
package com.lorsadex.httplib.entity.base;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class HomePage_Entity implements Serializable {
	private static final long serialVersionUID = 1L;
    String code;
	transient JSONArray data;
	String num; // 返回的数据条数

	public String getCode() {
		return code;
	}

	public JSONArray getData() {
		return data;
	}

	public String getNum() {
		return num;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public void setNum(String num) {
		this.num = num;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(data == null ? null : data.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		try {
			// A null array round-trips as null, and text that fails to parse surfaces as
			// InvalidObjectException.
			data = json == null ? null : new JSONArray(json);
		} catch (JSONException e) {
			throw new InvalidObjectException(e.getMessage());
		}
	}

}
