package jalrotix_android_libs_Handler;

/**
 * 一次短连接请求：interfaceType 决定 Base_Operation 发哪个接口，params 是请求参数；
 * 请求开始时回调 onStart，得到结果时 onSuccess 或 onFail，请求结束时 onFinish
 */
public abstract class ShortConnectionResponseDAO {

	/** 接口的唯一标识 */
	public int interfaceType;

	private EncodeRequestParams params;

	public EncodeRequestParams getParams() {
		return params;
	}

	public void setParams(EncodeRequestParams params) {
		this.params = params;
	}

	public abstract void onStart();

	public abstract void onSuccess(Object t);

	public abstract void onFinish();

	public abstract void onFail(Exception e);
}
