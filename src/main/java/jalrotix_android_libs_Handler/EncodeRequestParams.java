package jalrotix_android_libs_Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按放入的顺序拼成 "k1=v1&k2=v2"（值原样拼接，不做 URL 编码），
 * 由 Base_Operation 整串加密后作为 data 提交
 */
public class EncodeRequestParams {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}
}
