/*
 * A bank account found for a payer: its id, its bank and its account number.
 */
package kd.fi.fr.dto;

/**
 * 银行账号
 */
public class BankAccountDTO {

	private Long id;
	private Long bank;
	private String accountNumber;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBank() {
		return bank;
	}

	public void setBank(Long bank) {
		this.bank = bank;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
}
