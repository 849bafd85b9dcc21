/*
 * Looks up a company's default outgoing payer account in bank-account or cash-account master data
 * and copies the matching row into a DTO. Each lookup collects QFilter conditions (owner,
 * default-payer flag, status, currency limit) and passes them as an array to a single-row query.
 * The methods are static and independent; they share only the entity identifiers and keep no state
 * between calls.
 */
package kd.fi.fr.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fr.dto.BankAccountDTO;
import kd.fi.fr.dto.CasAccountDTO;
import kd.fi.fr.utils.ListConstructorHelper;

/**
 * 本方付款账号查询辅助类
 */
public class GLReimBillHelper {

	/**
	 * 银行账号基础资料标识
	 */
	private static final String BD_ACCOUNTBANKS = "bd_accountbanks";
	/**
	 * 出纳账号基础资料标识
	 */
	private static final String CAS_ACCOUNTCASH = "cas_accountcash";
	
	/**
	 * 查询本方银行账号
	 * 
	 * @param payerId    本方公司
	 * @param currencyId 付款币别
	 * @return 本方银行账号
	 */
	public static BankAccountDTO queryPayerAccount(Long payerId, Long currencyId, String settlementtype) {
		final List<QFilter> qFilList = new ArrayList<>(6);
		qFilList.add(new QFilter("company", "=", payerId));
		// 默认付款
		qFilList.add(new QFilter("isdefaultpay", "=", '1'));
		// 状态:正常
		qFilList.add(new QFilter("acctstatus", "=", "normal"));
		qFilList.addAll(ListConstructorHelper.getBankAccountLimitFilter(currencyId, "in_out", "out"));
		// A null or empty settlement type adds no virtual-account condition, so both kinds of
		// account match. Type "14" selects only virtual accounts, and any other value selects only
		// non-virtual ones.
		if (StringUtils.isNotEmpty(settlementtype)) {
			qFilList.add(new QFilter("isvirtual", "=", StringUtils.equals(
					"14", settlementtype)));
		}
		// queryOne returns a single row, so only one account comes back even when several match
		// the filters.
		final DynamicObject dynObj = QueryServiceHelper.queryOne(BD_ACCOUNTBANKS, "id,bankaccountnumber,bank",
				qFilList.toArray(new QFilter[] {}));
		if (dynObj != null) {
			BankAccountDTO bankAccount = new BankAccountDTO();
			bankAccount.setId(dynObj.getLong("id"));
			bankAccount.setBank(dynObj.getLong("bank"));
			bankAccount.setAccountNumber(dynObj.getString("bankaccountnumber"));
			return bankAccount;
		} else {
			// When no account matches, the result is null, so callers must check for null before
			// reading the DTO.
			return null;
		}
	}

	/**
	 * 查询出纳账号本方账号
	 * 
	 * @param payerId    本方公司
	 * @param currencyId 币种
	 * @return 出纳账号
	 */
	public static CasAccountDTO queryPayerAccountByOrg(Long payerId, Long currencyId) {
		final List<QFilter> qFilList = new ArrayList<>(5);
		qFilList.add(new QFilter("org", "=", payerId));
		// 默认付款
		qFilList.add(new QFilter("isdefaultpayer", "=", '1'));
		// 账户状态:正常
		qFilList.add(new QFilter("closestatus", "=", "0"));
		// 账户状态:启用
		qFilList.add(new QFilter("enable", "=", "1"));
		// The currency is matched on the currency.fbasedataid path rather than on a plain currency
		// field.
		qFilList.addAll(ListConstructorHelper.getCurrencyLimitFilter("currency.fbasedataid", currencyId));
		final DynamicObject dynObj = QueryServiceHelper.queryOne(CAS_ACCOUNTCASH, "id,number",
				qFilList.toArray(new QFilter[] {}));
		if (dynObj != null) {
			CasAccountDTO casAccountDTO = new CasAccountDTO();
			casAccountDTO.setId(dynObj.getLong("id"));
			casAccountDTO.setCasAccountNumber(dynObj.getString("number"));
			return casAccountDTO;
		} else {
			return null;
		}
	}

	/**
	 * 根据银行账号查询银行
	 * 
	 * @param bankAccountId 银行账号ID
	 * @return 银行
	 */
	public static Long queryBankPK(Long bankAccountId) {
		final DynamicObject dynObj = QueryServiceHelper.queryOne(BD_ACCOUNTBANKS, "id,bank",
				new QFilter[] { new QFilter("id", "=", bankAccountId) });
		if (dynObj != null) {
			return dynObj.getLong("bank");
		} else {
			// Unlike the two lookups above, a missing account yields 0L instead of null, so
			// callers should test for zero.
			return 0L;
		}
	}
}
