/*
 * Looks up a bank account for a payer or payee and writes it into a form's model, either in the
 * header or in one entry row. The lookup depends on the payer type: cashier accounts for the
 * cash-organisation type, internal payer accounts for the payer type, or, for any other type, the
 * entry_bank rows of the record that type names. Each lookup returns a single row, and
 * setAccountInfo turns it into an AccountInfo. The fill and clear methods then write those values
 * to the field set chosen by name, and the *DIY helpers use row index -1 to mean the header.
 * setPayeeProperty handles changes to a payee field by clearing the payee or copying the chosen
 * party's name and id.
 */
package kd.fi.fr.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fr.enums.PayerTypeEnum;

/**
 * 收款账号帮助类
 */
public class ReimbursePayerAcctUtils {

	// 出纳账户实体名
	private static String CASACCOUNTENTITY = "am_accountbank";
	// 内部账户实体名
	private static String PAYERACCOUNTENTITY = "er_payeer";
	/**
	 * Column aliases that every query in this class maps its columns to, so setAccountInfo can
	 * read a row from any of the three sources by the same names.
	 */
	private static String ID = "id";
	private static String ACCOUNTBANKID = "accountBankId";
	private static String BANKACCOUNT = "bankaccount";
	private static String ACCOUNTNAME = "accountname";
	private static String BANK = "bank";
	private static String CURRENCY = "currency";
	/**
	 * Alias for the default flag; it is also the real field name of the flag on supplier and
	 * customer entry_bank rows.
	 */
	private static String ISDEFAULT = "isdefault_bank";
	/**
	 * Name of the collection of bank rows on a supplier or customer record, read by
	 * matchDefaultEntryBank, getBankInfo and getBankInfoV1.
	 */
	private static String ENTRY_BANK = "entry_bank";

	/**
	 * Header payee field names used by setPayeeProperty(view, model, propName, payeeType).
	 */
	private static final String PAYEETYPE = "payeetype";
	private static final String PAYEE = "payee";
	private static final String PAYEE_ID = "payeeid";
	private static final String PAYEEACCOUNT = "payeeaccount";
	private static final String PAYEEBANK = "payeebank";
	private static final String PAYEEACCBANK = "payeeaccbank";

	/**
	 * Entry-row counterparts of the payee fields, used with a row index by the row overloads of
	 * setPayeeProperty, clearOldPayee and fillBankInfoV1.
	 */
	private static final String MUTIL_PAYEETYPE = "mutilpayeetype";
	private static final String MUTIL_PAYEE = "mutilpayee";
	private static final String MUTIL_PAYEE_ID = "mutilpayeeid";
	private static final String MUTIL_PAYEEACCOUNT = "mutilpayeeaccount";
	private static final String MUTIL_PAYEEBANK = "mutilpayeebank";
	private static final String MUTIL_PAYEEACCBANK = "mutilpayeeaccbank";
	
	/**
	 * 清除原付款单位信息
	 */
	public static void clearOldPayer(IFormView view, Integer rowIndex, String payerType) {
		// rowIndex is passed on to setValueDIY, so -1 clears the header fields and any other value
		// clears that row.
		IDataModel model = view.getModel();
		model.beginInit();

		// Each party reference is cleared only when the model defines that property, so a form
		// without supplier, customer or casorg fields is still handled.
		IDataEntityProperty property = model.getProperty("supplier");
		if (property != null) {
			setValueDIY(model, "supplier", null, rowIndex);
		}
		property = model.getProperty("customer");
		if (property != null) {
			setValueDIY(model, "customer", null, rowIndex);
		}
		property = model.getProperty("casorg");
		if (property != null) {
			setValueDIY(model, "casorg", null, rowIndex);
		}
		// The party reference and the cashier account id are cleared for every payer type.
		setValueDIY(model, "payer", null, rowIndex);
		setValueDIY(model, "payeraccountid", null, rowIndex);

		// For payer type "other" the payer name, account and bank are kept; every other type
		// clears them as well.
		if (!"other".equals(payerType)) {
			setValueDIY(model, "payername", null, rowIndex);
			setValueDIY(model, "payeraccount", null, rowIndex);
			setValueDIY(model, "payerbank", null, rowIndex);
		}
		// The view is refreshed before endInit, while the model is still in init mode.
		view.updateView();
		model.endInit();
	}
	
	/**
	 * 清除原收受款单位信息
	 */
	public static void clearOldPayee(IFormView view, String payeeType) {
		IDataModel model = view.getModel();
		// The party fields and the payee name and id are cleared inside init mode; payeeType is
		// not read.
		model.beginInit();
		IDataEntityProperty property = model.getProperty("payee_supplier");
		if (property != null) {
			model.setValue("payee_supplier", null);
		}
		property = model.getProperty("payee_customer");
		if (property != null) {
			model.setValue("payee_customer", null);
		}
		property = model.getProperty("payee_org");
		if (property != null) {
			model.setValue("payee_org", null);
		}
		property = model.getProperty("payee_user");
		if (property != null) {
			model.setValue("payee_user", null);
		}
		model.setValue("payee", null);
		model.setValue("payeeid", null);
		// endInit comes before the account, bank and account-bank fields are cleared, so those
		// three writes happen outside init mode.
		model.endInit();
		model.setValue("payeeaccount", null);
		model.setValue("payeebank", null);
		model.setValue("payeeaccbank", null);
		view.updateView();
	}
	
	/**
	 * 清理指定行的收付款人属性
	 */
	public static void clearOldPayee(IFormView view, String payeeType,int rowIndex){
		// Same steps as the header overload, but on the mutil fields of the given row.
		IDataModel model = view.getModel();
		model.beginInit();
		
		IDataEntityProperty property = model.getProperty("mutilpayee_supplier");
		if(property != null){
			model.setValue("mutilpayee_supplier", null,rowIndex);
		}
		property = model.getProperty("mutilpayee_customer");
		if(property != null){
			model.setValue("mutilpayee_customer", null,rowIndex);
		}
		property = model.getProperty("mutilpayee_org");
		if(property != null){
			model.setValue("mutilpayee_org", null,rowIndex);
		}
		property = model.getProperty("mutilpayee_user");
		if(property != null){
			model.setValue("mutilpayee_user", null,rowIndex);
		}
		model.setValue("mutilpayee", null,rowIndex);
		model.setValue("mutilpayeeid", null,rowIndex);
		// As in the header overload, the three account fields of the row are cleared after
		// endInit.
		model.endInit();
		model.setValue("mutilpayeeaccount", null,rowIndex);
		model.setValue("mutilpayeebank", null,rowIndex);
		model.setValue("mutilpayeeaccbank", null,rowIndex);
		view.updateView();
	}
	
	/**
	 * An entryRowIndex of -1 writes the header field; any other value writes that row of the
	 * field's entry. For example, ("payer", null, -1) clears the header payer, and ("payer", null,
	 * 2) clears it on the third row.
	 */
	public static void setValueDIY(IDataModel model,String fieldName,Object value,int entryRowIndex){
		if (entryRowIndex == -1){
			model.setValue(fieldName, value);
	    }else {
			model.setValue(fieldName, value,entryRowIndex);
		}
    }
	
	/**
	 * Reads with the same -1 convention as setValueDIY.
	 */
	public static Object getValueDIY(IDataModel model,String fieldName,int entryRowIndex){
		if (entryRowIndex == -1){
			return model.getValue(fieldName);
	    }else {
			return model.getValue(fieldName,entryRowIndex);
		}
    }
	
	/**
	 * Refreshes with the same -1 convention: the whole field for the header, or a single row of
	 * it.
	 */
	public static void updateViewDIY(IFormView view,String fieldName,int entryRowIndex){
		if (entryRowIndex == -1){
			view.updateView(fieldName);
	    }else {
	    	view.updateView(fieldName,entryRowIndex);
		}
    }

	/**
	 * 填充付款账户信息
	 */
	public static void fillBankInfo(IDataModel model, IFormView view, AccountInfo accountInfo, String payerType, Integer rowIndex) {
		 // With no account, all three payer account fields are cleared for the target header or
		 // row.
		 if (accountInfo == null) {
			 setValueDIY(model, "payeraccount", null, rowIndex);
			 setValueDIY(model, "payerbank",null, rowIndex);
			 setValueDIY(model, "payeraccountid",null, rowIndex);
		 } else {
			 setValueDIY(model, "payeraccount", accountInfo.getAccount(), rowIndex);
			 setValueDIY(model, "payerbank",accountInfo.getBeBank(), rowIndex);
			 // The account id is stored only for the cash-organisation type. For every other type
			 // the id field is cleared, even though setAccountInfo gives them an id as well.
			 if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
				 setValueDIY(model, "payeraccountid",accountInfo.getId(), rowIndex);
			 } else {
				 setValueDIY(model, "payeraccountid",null, rowIndex);
			 }
		 }
	}
	
	/**
	 * 填充收款账户信息
	 */
	public static void fillBankInfoV1(IDataModel model, IFormView view, AccountInfo accountInfo, String payerType) {
		 // Header version for the payee side: row index is fixed at -1 and the same id rule
		 // applies to payeeaccbank.
		 if (accountInfo == null) {
			 setValueDIY(model, "payeeaccount", null, -1);
			 setValueDIY(model, "payeebank",null, -1);
			 setValueDIY(model, "payeeaccbank",null, -1);
		 } else {
			 setValueDIY(model, "payeeaccount", accountInfo.getAccount(), -1);
			 setValueDIY(model, "payeebank",accountInfo.getBeBank(), -1);
			 if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
				 setValueDIY(model, "payeeaccbank",accountInfo.getId(), -1);
			 } else {
				 setValueDIY(model, "payeeaccbank",null, -1);
			 }
		 }
	}
	
	/**
	 * Row version of the payee fill. It writes the mutil fields of rowIndex and then refreshes
	 * that row of the paymentplan entry.
	 */
	public static void fillBankInfoV1(IDataModel model, IFormView view, AccountInfo accountInfo, String payerType,int rowIndex) {
		 if (accountInfo == null) {
			 setValueDIY(model, "mutilpayeeaccount", null, rowIndex);
			 setValueDIY(model, "mutilpayeebank",null, rowIndex);
			 setValueDIY(model, "mutilpayeeaccbank",null, rowIndex);
		 } else {
			 setValueDIY(model, "mutilpayeeaccount", accountInfo.getAccount(), rowIndex);
			 setValueDIY(model, "mutilpayeebank",accountInfo.getBeBank(), rowIndex);
			 if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
				 setValueDIY(model, "mutilpayeeaccbank",accountInfo.getId(), rowIndex);
			 } else {
				 setValueDIY(model, "mutilpayeeaccbank",null, rowIndex);
			 }
		 }
		 // Only the paymentplan row is refreshed here; the header overload does no refresh.
		 view.updateView("paymentplan",rowIndex);
	}
	
	/**
	 * 填充收款人信息
	 */
	public static void fillReceipterBankInfo(IDataModel model, IFormView view, AccountInfo accountInfo) {
		// All three receipter fields are written in init mode, then each one is refreshed
		// separately after endInit. Unlike the payer fills, the id is stored whatever the payer
		// type.
		model.beginInit();

		if (accountInfo == null) {
			model.setValue("receipteraccount", null);
			model.setValue("receipterbank", null);
			model.setValue("receipteraccountid", null);
		} else {
			model.setValue("receipteraccount", accountInfo.getAccount());
			model.setValue("receipterbank", accountInfo.getBeBank());
			model.setValue("receipteraccountid", accountInfo.getId());
		}

		model.endInit();
		view.updateView("receipteraccount");
		view.updateView("receipterbank");
		view.updateView("receipteraccountid");
	}
	
	/**
	 * 填充收款人信息
	 */
	public static void fillReceipterFinBankInfo(IDataModel model, IFormView view, AccountInfo accountInfo) {
		// Writes the same values as fillReceipterBankInfo, but the bank goes to receipterfinbank.
		// There is no init mode and no view refresh.
		if (accountInfo == null) {
			model.setValue("receipteraccount", null);
			model.setValue("receipterfinbank", null);
			model.setValue("receipteraccountid", null);
		} else {
			model.setValue("receipteraccount", accountInfo.getAccount());
			model.setValue("receipterfinbank", accountInfo.getBeBank());
			model.setValue("receipteraccountid", accountInfo.getId());
		}
	}

	/**
	 * 填充付款账户信息
	 */
	public static void fillPayerBankInfo(IDataModel model, AccountInfo accountInfo) {
		// Sets only the header account and bank; no account id field is touched.
		if (accountInfo == null) {
			model.setValue("payeraccount", null);
			model.setValue("payerbank",null);
		 } else {
			 model.setValue("payeraccount",accountInfo.getAccount());
			 model.setValue("payerbank",accountInfo.getBeBank());
		}
	}

	/**
	 * 匹配供应商/客户默认的开户行
	 * @param supplierOrCustomer 供应商/客户
	 * @param currencyId 币种
	 */
	private static DynamicObject matchDefaultEntryBank(DynamicObject supplierOrCustomer, Long currencyId) {
		// Returns the first entry_bank row flagged as default. When all account types may be
		// chosen, its currency is not checked. Otherwise the row's currency id must equal
		// currencyId, and a null currencyId never matches. For example, with default rows A in
		// currency 1 and B in currency 2, a currencyId of 2 gives B, while the select-all setting
		// gives A. Returns null when no row qualifies.
		boolean selectAllAccountType = ListConstructorHelper.isSelectAllAccountType();
		DynamicObjectCollection entryBanks = supplierOrCustomer.getDynamicObjectCollection(ENTRY_BANK);
		for (DynamicObject entry : entryBanks) {
			if (!entry.getBoolean(ISDEFAULT)) {
				continue;
			}

			if (selectAllAccountType) {
				return entry;
			}
			DynamicObject currency = entry.getDynamicObject("currency");
			// Rows without a currency are skipped, even if they are flagged as default.
			if (currency != null && currencyId != null && currency.getLong("id") == currencyId) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * 追加银行账户限制条件
	 * @param qFilters 原始过滤条件
	 * @param currencyId 币种 ID
	 * @return 追加限制后的过滤条件
	 */
	private static QFilter[] addBankAccountLimitFilter(Long currencyId, QFilter... qFilters) {
		// The caller's filters come first in the result and are not changed; the extra capacity is
		// only a size hint.
		List<QFilter> newQFilters = new ArrayList<>(qFilters.length + 2);
		Collections.addAll(newQFilters, qFilters);

		// Appends the limit filters from ListConstructorHelper for currencyId, using the "in"
		// direction of "in_out", which the receiving lookups in this class use.
		newQFilters.addAll(ListConstructorHelper.getBankAccountLimitFilter(currencyId, "in_out", "in"));

		return newQFilters.toArray(new QFilter[0]);
	}

	/**
	 * 根据付款单位类型取得付款单位默认的账户信息
	 */
	public static AccountInfo getPayerDefaultInfo(String payerType, Long payerId, Long currencyId) {
		// Picks the source by payerType. Every branch yields one row or null, and setAccountInfo
		// converts it; a missing row gives null.
		DynamicObject accountBank = null;
		// Cash organisation: the payer company's default receiving account (isdefaultrec) whose
		// status is normal or freeze, plus the currency limit filters. The bank is taken as
		// bank.bebank.
		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			String selectFields = "id,"
					+ "bankaccountnumber as bankaccount,"
					+ "company.name as accountname,"
					+ "bank.bebank as bank,"
					+ "currency,"
					// 收款账户的默认模式
					+ "isdefaultrec as isdefault_bank";
			QFilter companyFilter = new QFilter("company", "=", payerId);
			QFilter defaultFilter = new QFilter("isdefaultrec", "=", "1");
			QFilter acctstatusFilter = new QFilter("acctstatus", "in", new String[] {"normal", "freeze"});
			QFilter[] qFilters = addBankAccountLimitFilter(currencyId, companyFilter, defaultFilter, acctstatusFilter);
			accountBank = QueryServiceHelper.queryOne(CASACCOUNTENTITY, selectFields, qFilters);
		} else if (PayerTypeEnum.PAYER.getType().equals(payerType)) {
			// Internal payer account: looked up only by its own id, with no currency, default or
			// status filter.
			accountBank = QueryServiceHelper.queryOne(PAYERACCOUNTENTITY,
					// payerbank取内部账户的字段，此处别名取bank
					"id,payeraccount as bankaccount,payer.name as accountname,payerbank.id as bank,currency,isdefault as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", payerId) });
		} else {
			// Any other payerType is used directly as the entity to load by id, and its default
			// bank row is then chosen by matchDefaultEntryBank.
			DynamicObject supplierOrCustomer = BusinessDataServiceHelper.loadSingle(payerType, "id,bankaccount,accountname,bank,currency,isdefault_bank",
					new QFilter[] { new QFilter("id", "=", payerId) });
			if (supplierOrCustomer == null) {
				// An unknown party id gives null.
				return null;
			}

			accountBank = matchDefaultEntryBank(supplierOrCustomer, currencyId);
		}

		return setAccountInfo(payerType, accountBank);
	}
	
	/**
	 * Payment-side version of getPayerDefaultInfo. The cash-organisation branch uses the default
	 * payment flag, requires enable, and uses the "out" limit filters. The internal payer branch
	 * also filters on currency. settleType only matters for the cash-organisation branch.
	 */
	public static AccountInfo getPayerDefaultInfoV1(String payerType,DynamicObject settleType, Long payerId, Long currencyId) {
		DynamicObject accountBank = null;

		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			// All cash-organisation conditions are joined with and onto this one QFilter, so a
			// single filter is passed to the query.
			QFilter qFilter = new QFilter("enable", "=", "1");
			List<String> acctstatus = new ArrayList<>(4);
			acctstatus.add("normal");
			acctstatus.add("freeze");
			qFilter.and(new QFilter("acctstatus","in",acctstatus));

			for(QFilter limitFilter : ListConstructorHelper.getBankAccountLimitFilter(currencyId, "in_out", "out")){
				qFilter.and(limitFilter);
			}
			qFilter.and(new QFilter("company", "=", payerId));
			qFilter.and(new QFilter("isdefaultpay", "=", "1"));
			// When settleType is given and its settlementtype is not "0", isvirtual must equal
			// whether settlementtype is "14". For example, "14" requires isvirtual true and "1"
			// requires false. A settlementtype of "0", or no settleType, adds no isvirtual
			// condition.
			if(settleType!=null && !StringUtils.equals(settleType.getString("settlementtype"), "0")){
				qFilter.and(new QFilter("isvirtual", "=", StringUtils.equals(settleType.getString("settlementtype"), "14")));
			}
			
			String selectFields = "id,"
					+ "bankaccountnumber as bankaccount,"
					+ "company.name as accountname,"
					+ "bank.bebank as bank,"
					+ "currency,"
					// 付款账户的默认模式
					+ "isdefaultpay as isdefault_bank";
			accountBank = QueryServiceHelper.queryOne(CASACCOUNTENTITY,selectFields,new QFilter[]{qFilter});
		} else if (PayerTypeEnum.PAYER.getType().equals(payerType)) {
			String selectFields = "id,payeraccount as bankaccount,payer.name as accountname,payerbank.id as bank,currency,isdefault as isdefault_bank";
			
			List<QFilter> qFilters = new ArrayList<>(2);
			qFilters.add(new QFilter("id", "=", payerId));
			// Unless all account types may be chosen, the internal account must be in currencyId
			// or have currency 0. For example, with currencyId 5, an account in currency 5 or 0 is
			// found, but one in 7 is not.
			if (!ListConstructorHelper.isSelectAllAccountType()) {
				qFilters.add(new QFilter("currency", "=", currencyId).or(new QFilter("currency", "=", 0L)));
			}

			accountBank = QueryServiceHelper.queryOne(PAYERACCOUNTENTITY,
					// payerbank取内部账户的字段，此处别名取bank
					selectFields, qFilters.toArray(new QFilter[0]));
		} else {
			// Same fallback as getPayerDefaultInfo: load the party named by payerType and match
			// its default bank row.
			String selectFields = "id,bankaccount,accountname,bank,currency,isdefault_bank";

			QFilter idFilter = new QFilter("id", "=", payerId);
			DynamicObject supplierOrCustomer = BusinessDataServiceHelper.loadSingle(payerType, selectFields, new QFilter[] { idFilter });
			if (supplierOrCustomer == null) {
				return null;
			}

			accountBank = matchDefaultEntryBank(supplierOrCustomer, currencyId);
		}
		return setAccountInfo(payerType, accountBank);
	}

	/**
	 * 根据收款单位类型取得收款单位默认的账户信息
	 */
	public static AccountInfo getPayeeDefaultInfo(String payerType, Long payerId) {
		// Only the cash-organisation type is looked up. Any other type leaves accountBank null, so
		// the result is null. Here the bank column is read raw rather than as bank.bebank, and no
		// status or currency filter is applied.
		DynamicObject accountBank = null;
		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			String queryField = "id,"
					+ "bankaccountnumber as bankaccount,"
					+ "company.name as accountname," 
					+ "bank," 
					+ "currency," 
					// 收款账户的默认模式
					+ "isdefaultrec as isdefault_bank";
			QFilter companyFilter = new QFilter("company", "=", payerId);
			QFilter defaultFilter = new QFilter("isdefaultrec", "=", "1");
			accountBank = QueryServiceHelper.queryOne(CASACCOUNTENTITY, queryField, new QFilter[] { companyFilter, defaultFilter });
		}
		return setAccountInfo(payerType, accountBank);
	}

	/**
	 * 根据收款单位类型取得收款单位默认的账户信息
	 */
	public static AccountInfo getPayeeDefaultInfo(String payerType, Long payerId, Long currencyId) {
		// Same as the two-argument overload, but also requires status normal or freeze and adds
		// the receiving-direction limit filters for currencyId.
		DynamicObject accountBank = null;
		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			String queryField = "id,"
					+ "bankaccountnumber as bankaccount,"
					+ "company.name as accountname," 
					+ "bank," 
					+ "currency," 
					// 收款账户的默认模式
					+ "isdefaultrec as isdefault_bank";

			QFilter companyFilter = new QFilter("company", "=", payerId);
			QFilter defaultFilter = new QFilter("isdefaultrec", "=", "1");
			QFilter acctstatusFilter = new QFilter("acctstatus", "in", new String[] {"normal", "freeze"});
			QFilter[] qFilters = addBankAccountLimitFilter(currencyId, companyFilter, defaultFilter, acctstatusFilter);
			accountBank = QueryServiceHelper.queryOne(CASACCOUNTENTITY, queryField, qFilters);
		}
		return setAccountInfo(payerType, accountBank);
	}

	/**
	 * Null in gives null out. The id, account, name and default flag are copied through the shared
	 * aliases, whatever the source.
	 */
	private static AccountInfo setAccountInfo(String payerType, DynamicObject bankInfo) {
		if (bankInfo == null) {
			return null;
		}
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setId(bankInfo.getLong(ID));
		accountInfo.setAccount(bankInfo.getString(BANKACCOUNT));
		accountInfo.setAccountName(bankInfo.getString(ACCOUNTNAME));
		accountInfo.setDefault(bankInfo.getBoolean(ISDEFAULT));

		Object bankId,currencyId;
		// Rows from the cash-organisation and internal payer queries carry bank and currency as
		// flat values, so they are read as longs.
		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			 bankId = bankInfo.getLong(BANK);
			 currencyId =  bankInfo.getLong(CURRENCY);
			 // The account-bank id is set only for the cash-organisation type, and it equals the
			 // row id.
			 accountInfo.setAccountBankId(bankInfo.getLong(ID));
		 } else if(PayerTypeEnum.PAYER.getType().equals(payerType)){
			 bankId = bankInfo.getLong(BANK);
			 currencyId =  bankInfo.getLong(CURRENCY);
		 }else {
			 // Entry rows of a loaded party hold bank and currency as reference objects, so their
			 // primary keys are taken, and 0L is used when a reference is empty.
			 bankId = bankInfo.getDynamicObject(BANK) == null ? 0L : bankInfo.getDynamicObject(BANK).getPkValue();
			 currencyId =  bankInfo.getDynamicObject(CURRENCY) == null ? 0L : bankInfo.getDynamicObject(CURRENCY).getPkValue();	 
		 }
		accountInfo.setBeBank(bankId);
		accountInfo.setCurrency(currencyId);
		return accountInfo;
	}

	/**
	 * Resolves one chosen account by key. For the cash-organisation type the key is the cashier
	 * account id, with the default flag from isdefaultrec. For the internal payer type it is the
	 * internal account id. For any other type it is the id of an entry_bank row of the party that
	 * payerType names.
	 */
	public static AccountInfo getBankInfo(String payerType, long entryKey) {
		DynamicObject bankInfo = null;

		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			bankInfo = QueryServiceHelper.queryOne(CASACCOUNTENTITY,
					"id,bankaccountnumber as bankaccount,company.name as accountname,bank.bebank as bank,currency,isdefaultrec as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", entryKey) });
		} else if (PayerTypeEnum.PAYER.getType().equals(payerType)) {
			bankInfo = QueryServiceHelper.queryOne(PAYERACCOUNTENTITY,
					"id,payeraccount as bankaccount,payer.name as accountname,payerbank.id as bank,currency,isdefault as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", entryKey) });
		} else {
			// Loads the party that owns an entry_bank row with this id, then searches that party's
			// rows for the one with the same key.
			DynamicObject supplierOrCustomer = BusinessDataServiceHelper.loadSingle(payerType, "id,bankaccount,accountname,bank,currency,isdefault_bank",
					new QFilter[] { new QFilter("entry_bank.id", "=", entryKey) });
			if (supplierOrCustomer == null) {
				return null;
			}
			DynamicObjectCollection entryBanks = supplierOrCustomer.getDynamicObjectCollection(ENTRY_BANK);
			if (entryBanks.size() < 0) {
				return null;
			}
			// The index i follows the iterator so entryBanks.get(i) returns the current row. If
			// several rows matched, the last one would win; if none matches, bankInfo stays null
			// and the result is null.
			int i = 0;
			Iterator<DynamicObject> iterator = entryBanks.iterator();
			while (iterator.hasNext()) {
				DynamicObject entryBank = iterator.next();
				if (entryBank.getPkValue().equals(entryKey)) {
					bankInfo = entryBanks.get(i);
				}
				i++;
			}
		}

		return setAccountInfo(payerType, bankInfo);
	}
	
	/**
	 * Same lookup as getBankInfo, except that for cash-organisation accounts the default flag
	 * comes from isdefaultpay, the payment default.
	 */
	public static AccountInfo getBankInfoV1(String payerType, long entryKey) {
		DynamicObject bankInfo = null;
		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			bankInfo = QueryServiceHelper.queryOne(CASACCOUNTENTITY,
					"id,bankaccountnumber as bankaccount,company.name as accountname,bank.bebank as bank,currency,isdefaultpay as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", entryKey) });
		} else if (PayerTypeEnum.PAYER.getType().equals(payerType)) {
			bankInfo = QueryServiceHelper.queryOne(PAYERACCOUNTENTITY,
					// payerbank取内部账户的字段，此处别名取bank
					"id,payeraccount as bankaccount,payer.name as accountname,payerbank.id as bank,currency,isdefault as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", entryKey) });
		} else {
			DynamicObject supplierOrCustomer = BusinessDataServiceHelper.loadSingle(payerType, "id,bankaccount,accountname,bank,currency,isdefault_bank",
					new QFilter[] { new QFilter("entry_bank.id", "=", entryKey) });
			if (supplierOrCustomer == null) {
				return null;
			}

			DynamicObjectCollection entryBanks = supplierOrCustomer.getDynamicObjectCollection(ENTRY_BANK);
			if (entryBanks.size() < 0) {
				return null;
			}
			int i = 0;
			Iterator<DynamicObject> iterator = entryBanks.iterator();
			while (iterator.hasNext()) {
				DynamicObject entryBank = iterator.next();
				if (entryBank.getPkValue().equals(entryKey)) {
					bankInfo = entryBanks.get(i);
				}
				i++;
			}
		}

		return setAccountInfo(payerType, bankInfo);
	}
	
	/**
	 * Only cash-organisation accounts are resolved; any other type gives null. The bank column is
	 * read raw, as in getPayeeDefaultInfo.
	 */
	public static AccountInfo getPayeeBankInfo(String payerType, long entryKey) {
		DynamicObject bankInfo = null;

		if (PayerTypeEnum.CASORG.getType().equals(payerType)) {
			bankInfo = QueryServiceHelper.queryOne(CASACCOUNTENTITY,
					"id,bankaccountnumber as bankaccount,company.name as accountname,bank,currency,isdefaultrec as isdefault_bank",
					new QFilter[] { new QFilter("id", "=", entryKey) });
		}
		return setAccountInfo(payerType, bankInfo);
	}
	
	/**
	 * 设置收付款人信息
	 */
	public static void setPayeeProperty(IFormView view,IDataModel model,String propName,String payeeType){
		// For the payee text field, the account field is enabled only while the typed name is not
		// empty.
		if(PAYEE.equals(propName)) {//文本框控件
			String payeeVal = (String)model.getValue(PAYEE);
			if(kd.bos.util.StringUtils.isNotEmpty(payeeVal)){
				view.setEnable(Boolean.TRUE, new String[]{PAYEEACCOUNT});
			}else{
				view.setEnable(Boolean.FALSE, new String[]{PAYEEACCOUNT});
			}
		}else if(PAYEETYPE.equals(propName)){//收付款人类型变化时清空收付款人信息
			// A change of payee type clears every payee field through the header clearOldPayee.
			clearOldPayee(view,payeeType);
		}else{//收付款人动态属性
			// Any other propName is treated as a party reference field, such as payee_supplier.
			// Its name, with surrounding spaces trimmed, and its id are copied into payee and
			// payeeid, the old account data is cleared, and the five fields are refreshed. A null
			// reference changes nothing.
			DynamicObject payee = (DynamicObject)model.getValue(propName);
			if(payee != null){
				model.setValue(PAYEE, payee.getLocaleString("name").toString().trim());
				model.setValue(PAYEE_ID,payee.getString("id"));
				model.setValue(PAYEEACCOUNT,null);
				model.setValue(PAYEEBANK,null);
				model.setValue(PAYEEACCBANK,null);
				view.updateView(PAYEE);
				view.updateView(PAYEE_ID);
				view.updateView(PAYEEACCOUNT);
				view.updateView(PAYEEBANK);
				view.updateView(PAYEEACCBANK);
			}
		}
	}

	/**
	 * Row version of setPayeeProperty. It uses the mutil field names and applies every read,
	 * write, enable and refresh to rowIndex.
	 */
	public static void setPayeeProperty(IFormView view,IDataModel model,String propName,String payeeType,int rowIndex){
		if(MUTIL_PAYEE.equals(propName)) {//文本框控件
			String payeeVal = (String)model.getValue(MUTIL_PAYEE,rowIndex);
			if(kd.bos.util.StringUtils.isNotEmpty(payeeVal)){
				view.setEnable(Boolean.TRUE,rowIndex, new String[]{MUTIL_PAYEEACCOUNT});
			}else{
				view.setEnable(Boolean.FALSE,rowIndex, new String[]{MUTIL_PAYEEACCOUNT});
			}
		}else if(MUTIL_PAYEETYPE.equals(propName)){//收付款人类型变化时清空收付款人信息
			// Clears only the given row's payee fields, through the row overload of clearOldPayee.
			clearOldPayee(view,payeeType,rowIndex);
		}else{//收付款人动态属性
			DynamicObject payee = (DynamicObject)model.getValue(propName,rowIndex);
			if(payee != null){
				model.setValue(MUTIL_PAYEE, payee.getLocaleString("name").toString().trim(),rowIndex);
				model.setValue(MUTIL_PAYEE_ID,payee.getString("id"),rowIndex);
				model.setValue(MUTIL_PAYEEACCOUNT,null,rowIndex);
				model.setValue(MUTIL_PAYEEBANK,null,rowIndex);
				model.setValue(MUTIL_PAYEEACCBANK,null,rowIndex);
				view.updateView(MUTIL_PAYEE,rowIndex);
				view.updateView(MUTIL_PAYEE_ID,rowIndex);
				view.updateView(MUTIL_PAYEEACCOUNT,rowIndex);
				view.updateView(MUTIL_PAYEEBANK,rowIndex);
				view.updateView(MUTIL_PAYEEACCBANK,rowIndex);
			}
		}
	}
}
