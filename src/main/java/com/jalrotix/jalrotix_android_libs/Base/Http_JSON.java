/*
 * Turns JSON response text into Entity_Start_Up objects or short string lists, through one shared
 * instance from getInstance. getJSON fills an Entity_Start_Up field by field. getPublic returns
 * Key, MSG and COD in that order. getLunBo, getZhongbu, getGongao and getChanPin share one body
 * returning Key and MSG. Every method catches JSONException, prints it and returns what was built
 * so far, so a missing key gives a partial result instead of an error.
 */
package com.jalrotix.jalrotix_android_libs.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: Http_JSON
 * @Description:JSON解析工具
 *
 */
public class Http_JSON {
	/**单例模式*/
	private static Http_JSON http_JSON=null;
	/**
	 * The class lock is taken on every call, so only one instance is ever created even when
	 * threads race on the first call.
	 */
	public static Http_JSON getInstance() { 
		synchronized (Http_JSON.class){ 
			if (http_JSON== null) { 
				http_JSON= new Http_JSON(); 
			} 
		} 
		return http_JSON; 
	}
	/**
	 * 
	 * @Title: getJSON
	 * @Description:注册与登录部分
	 * @return Entity_Start_Up    返回类型
	 */
	public Entity_Start_Up getJSON(String json){
		Entity_Start_Up object=new Entity_Start_Up();
		try {
			JSONObject jsonObject = new JSONObject(json);// 得到对象
			object.setCode(jsonObject.getString("code"));
			String data=jsonObject.getString("data");
			// The data value is fetched as text and parsed again as an array, so it must hold
			// array JSON.
			JSONArray jsonArray=new JSONArray(data);
			// Each element overwrites mid and auth, so the last element wins: with data
			// [{"mid":"a","auth":"b"},{"mid":"c","auth":"d"}] the result holds mid "c" and auth
			// "d"; an empty array leaves both as "".
			for (int i = 0; i < jsonArray.length(); i++) { 			
			  JSONObject uobj= jsonArray.optJSONObject(i);
			  object.setMid(uobj.getString("mid"));
			  object.setAuth(uobj.getString("auth"));
			}
			// These two reads come after the loop, so any earlier failure leaves lognum and regnum
			// as "" while code may already be set.
			object.setLognum(jsonObject.getString("lognum"));
			object.setRegnum(jsonObject.getString("regnum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 
	 * @Title: getPublic
	 * @Description:获取登录注册的信息
	 * @return List<String>    返回类型
	 */
	public List<String>getPublic(String result) {
		// Callers should check the size: if COD is missing the list holds just Key and MSG, and if
		// Key is missing it is empty.
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(result);// 得到对象
			list.add(jsonObject.getString("Key"));
			list.add(jsonObject.getString("MSG"));
			list.add(jsonObject.getString("COD"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: getLunBo
	 * @Description:轮播
	 * @param result
	 * @return    参数
	 * @return List<String>    返回类型
	 */
	public List<String> getLunBo(String result){
		List<String>list=new ArrayList<String>();
		try {
			JSONObject jsonObject=new JSONObject(result);
			// Appending "" turns any JSON value into text, so a number 5 becomes "5" and a nested
			// object becomes its JSON string.
			list.add(jsonObject.get("Key")+"");
			list.add(jsonObject.get("MSG")+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: getZhongbu
	 * @Description:钟部
	 * @param result
	 * @return    参数
	 * @return List<String>    返回类型
	 */
	public List<String>getZhongbu(String result){
		List<String>list=new ArrayList<String>();
		try {
			JSONObject jsonObject=new JSONObject(result);
			list.add(jsonObject.get("Key")+"");
			list.add(jsonObject.get("MSG")+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: getGongao
	 * @Description:公告部分
	 * @param result
	 * @return    参数
	 * @return List<String>    返回类型
	 */
	
	public List<String>getGongao(String result){
		List<String>list=new ArrayList<String>();
		try {
			JSONObject jsonObject=new JSONObject(result);
			list.add(jsonObject.get("Key")+"");
			list.add(jsonObject.get("MSG")+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: getChanPin
	 * @Description:产品列表
	 * @param result
	 * @return    参数
	 * @return List<String>    返回类型
	 */
	public List<String>getChanPin(String result){
		List<String>list=new ArrayList<String>();
		try {
			JSONObject jsonObject=new JSONObject(result);
			list.add(jsonObject.get("Key")+"");
			list.add(jsonObject.get("MSG")+"");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
