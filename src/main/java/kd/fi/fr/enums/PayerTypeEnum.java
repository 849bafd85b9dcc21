/*
 * The payer types that have their own account source; any other payer type is the number of a
 * party entity, such as bd_supplier or bd_customer.
 */
package kd.fi.fr.enums;

/**
 * 收付款单位类型
 */
public enum PayerTypeEnum {

	/**
	 * 资金组织
	 */
	CASORG("bos_org"),
	/**
	 * 内部账户
	 */
	PAYER("er_payeer");

	private final String type;

	PayerTypeEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
