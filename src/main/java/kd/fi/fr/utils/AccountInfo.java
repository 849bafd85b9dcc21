/*
 * One bank account of a payer or payee, as ReimbursePayerAcctUtils reads it from a query row or an
 * entry_bank row and writes it into a form.
 */
package kd.fi.fr.utils;

/**
 * 账户信息
 */
public class AccountInfo {

	private long id;
	private long accountBankId;
	private String account;
	private String accountName;
	private boolean isDefault;
	private Object beBank;
	private Object currency;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAccountBankId() {
		return accountBankId;
	}

	public void setAccountBankId(long accountBankId) {
		this.accountBankId = accountBankId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Object getBeBank() {
		return beBank;
	}

	public void setBeBank(Object beBank) {
		this.beBank = beBank;
	}

	public Object getCurrency() {
		return currency;
	}

	public void setCurrency(Object currency) {
		this.currency = currency;
	}
}
