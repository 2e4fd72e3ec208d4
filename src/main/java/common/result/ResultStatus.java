/*
 * Mutable holder for a result's code and message strings, both null until set.
 */
package common.result;

public class ResultStatus {

	private String code;
	private String msg;
	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
