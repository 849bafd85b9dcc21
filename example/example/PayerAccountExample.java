/*
 * Example of the host's part: stores a company's bank accounts and a supplier's bank rows in the
 * platform stand-in, then looks up the default accounts and fills a reimbursement form with one.
 */
package example;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.MemoryDataModel;
import kd.bos.form.MemoryFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fr.dto.BankAccountDTO;
import kd.fi.fr.helper.GLReimBillHelper;
import kd.fi.fr.utils.AccountInfo;
import kd.fi.fr.utils.ReimbursePayerAcctUtils;

/**
 * Saves two bank accounts of company 100 and a supplier with two bank rows. It then looks up the
 * company's default paying account and the supplier's default account, both in currency 1. Last,
 * it writes the supplier's account into a small in-memory form model. The saves must come first,
 * because both lookups read what was stored under bd_accountbanks and bd_supplier. The supplier's
 * account is then passed on to fillBankInfo, which writes it into the header fields of the model.
 */
public class PayerAccountExample {

    public static void main(String[] args) {
        // Currency id 1 is passed to both lookups below, so only accounts and rows in this
        // currency can match.
        DynamicObject rmb = object("id", 1L, "name", "RMB");
        DynamicObject company = object("id", 100L, "name", "Example Co.");
        // Only account 12 is marked isdefaultpay. In GLReimBillHelperTest an account that is not
        // default for paying is left out, so 12 is the paying account printed. Its bank is 62.
        BusinessDataServiceHelper.save("bd_accountbanks",
                account(11L, company, "6222-0001", false, rmb),
                account(12L, company, "6222-0002", true, rmb));

        DynamicObjectCollection rows = new DynamicObjectCollection();
        // Both rows are the supplier's default, but row 31 is in currency 2 and row 32 in currency
        // 1, so the lookup by currency 1 gives row 32 with account SUP-RMB.
        rows.add(object("id", 31L, "bankaccount", "SUP-USD", "accountname", "Supplier", "bank", object("id", 7L),
                "currency", object("id", 2L), "isdefault_bank", true));
        rows.add(object("id", 32L, "bankaccount", "SUP-RMB", "accountname", "Supplier", "bank", object("id", 8L),
                "currency", rmb, "isdefault_bank", true));
        BusinessDataServiceHelper.save("bd_supplier", object("id", 200L, "name", "Supplier", "entry_bank", rows));

        // In GLReimBillHelperTest an empty settlement type lets virtual and plain accounts through
        // alike.
        BankAccountDTO paying = GLReimBillHelper.queryPayerAccount(100L, 1L, "");
        System.out.println("company's paying account: id " + paying.getId() + ", number "
                + paying.getAccountNumber() + ", bank " + paying.getBank());

        AccountInfo supplierAccount = ReimbursePayerAcctUtils.getPayerDefaultInfo("bd_supplier", 200L, 1L);
        System.out.println("supplier's default account in RMB: " + supplierAccount.getAccount()
                + ", bank " + supplierAccount.getBeBank());

        // Three header fields and no entry fields are enough, since fillBankInfo with row -1
        // writes only header fields.
        MemoryDataModel model = new MemoryDataModel(
                Arrays.asList("payeraccount", "payerbank", "payeraccountid"), Arrays.<String>asList());
        // bd_supplier is not bos_org, so per ReimbursePayerAcctFormTest payeraccountid stays null
        // while payeraccount and payerbank get the account and bank.
        ReimbursePayerAcctUtils.fillBankInfo(model, new MemoryFormView(model), supplierAccount, "bd_supplier", -1);
        System.out.println("form: payeraccount " + model.getValue("payeraccount") + ", payerbank "
                + model.getValue("payerbank") + ", payeraccountid " + model.getValue("payeraccountid"));
    }

    private static DynamicObject account(long id, DynamicObject company, String number, boolean defaultPay,
            DynamicObject currency) {
        // The currency of an account is a collection of rows, each holding its currency under
        // fbasedataid. The bank object's id is the account id plus 50, so account 12 has bank 62.
        DynamicObjectCollection currencies = new DynamicObjectCollection();
        currencies.add(object("fbasedataid", currency));
        return object("id", id, "company", company, "bankaccountnumber", number, "bank", object("id", id + 50),
                "isdefaultpay", defaultPay, "acctstatus", "normal", "accttype", "in_out", "currency", currencies);
    }

    /**
     * An object from names and values in turn.
     */
    private static DynamicObject object(Object... namesAndValues) {
        DynamicObject object = new DynamicObject();
        // Even indices hold names and odd ones values. An odd count makes namesAndValues[i + 1]
        // throw ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }
}
