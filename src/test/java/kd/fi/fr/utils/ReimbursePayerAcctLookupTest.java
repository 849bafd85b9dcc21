/*
 * Tests of the account lookups of ReimbursePayerAcctUtils for each payer type, against stored data.
 */
package kd.fi.fr.utils;

import static kd.fi.fr.TestData.account;
import static kd.fi.fr.TestData.bankRow;
import static kd.fi.fr.TestData.object;
import static kd.fi.fr.TestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fr.TestData;

public class ReimbursePayerAcctLookupTest {

    /**
     * Entity name passed as the payer type to select the cash-organisation lookups, which read the
     * am_accountbank rows the tests save.
     */
    private static final String CASORG = "bos_org";
    private static final String PAYER = "er_payeer";

    /**
     * The stub store is a static map that save only appends to, so each test depends on this reset
     * to start from its own rows alone.
     */
    @Before
    public void setUp() {
        TestData.reset();
    }

    @Test
    public void getPayerDefaultInfoReadsEachSource() {
        // Accounts 1 and 5 are saved first, so a lookup that took the first row for organisation
        // 100 would return one of them. Account 4 is expected because it is the only remaining
        // one: 1 is not a default receiving account, 5 is closed, 2 is in currency 6 and 3 is
        // "out".
        DynamicObject noReceiving = account(1L, 100L, 5L, "in_out");
        noReceiving.set("isdefaultrec", false);
        DynamicObject closed = account(5L, 100L, 5L, "in");
        closed.set("acctstatus", "closed");
        BusinessDataServiceHelper.save("am_accountbank", noReceiving, closed, account(2L, 100L, 6L, "in"),
                account(3L, 100L, 5L, "out"), account(4L, 100L, 5L, "in"));
        savePayers();
        saveSupplier();

        AccountInfo casorg = ReimbursePayerAcctUtils.getPayerDefaultInfo(CASORG, 100L, 5L);
        assertEquals(4L, casorg.getId());
        assertEquals(4L, casorg.getAccountBankId());
        assertEquals("ACC4", casorg.getAccount());
        assertEquals("Company 100", casorg.getAccountName());
        assertTrue(casorg.isDefault());
        assertEquals(94L, casorg.getBeBank());
        assertEquals(5L, casorg.getCurrency());

        AccountInfo payer = ReimbursePayerAcctUtils.getPayerDefaultInfo(PAYER, 42L, 5L);
        assertEquals("P42", payer.getAccount());
        assertEquals("Employee", payer.getAccountName());
        assertEquals(60L, payer.getBeBank());
        // An er_payeer row carries no account-bank reference, so this id is expected to stay 0.
        assertEquals(0L, payer.getAccountBankId());

        // Of supplier 200's rows, 31 is not default and 32 is in currency 6, so only 33 fits
        // currency 5. Supplier 201 was never saved, and no organisation account is in currency 7.
        AccountInfo party = ReimbursePayerAcctUtils.getPayerDefaultInfo("bd_supplier", 200L, 5L);
        assertEquals(33L, party.getId());
        assertEquals(83L, party.getBeBank());
        assertEquals(5L, party.getCurrency());
        assertNull(ReimbursePayerAcctUtils.getPayerDefaultInfo("bd_supplier", 201L, 5L));
        assertNull(ReimbursePayerAcctUtils.getPayerDefaultInfo(CASORG, 100L, 7L));
    }

    @Test
    public void partyDefaultRowIsMatchedOnCurrencyUnlessAllAccountTypesMayBeChosen() {
        saveSupplier();

        assertNull(ReimbursePayerAcctUtils.getPayerDefaultInfo("bd_supplier", 200L, 7L));
        assertNull(ReimbursePayerAcctUtils.getPayerDefaultInfoV1("bd_supplier", null, 200L, null));
        // With this switch set to "true", both lookups are expected to return row 32, the first
        // default row in saved order, ignoring currency. Row 31 comes first but is not default.
        TestData.selectAllAccountType("true");
        assertEquals(32L, ReimbursePayerAcctUtils.getPayerDefaultInfo("bd_supplier", 200L, 7L).getId());
        assertEquals(32L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1("bd_supplier", null, 200L, null).getId());
    }

    @Test
    public void getPayerDefaultInfoV1FindsThePayingAccount() {
        // Accounts 5, 1 and 2 are saved ahead of the others. Account 5 is not the default paying
        // account and account 1 is disabled, so neither may win even though they come first.
        DynamicObject disabled = account(1L, 100L, 5L, "out");
        disabled.set("enable", "0");
        DynamicObject virtual = account(2L, 100L, 5L, "out");
        virtual.set("isvirtual", true);
        DynamicObject notDefault = account(5L, 100L, 5L, "out");
        notDefault.set("isdefaultpay", false);
        BusinessDataServiceHelper.save("am_accountbank", notDefault, disabled, virtual, account(3L, 100L, 5L, "in"),
                account(4L, 100L, 5L, "in_out"));
        savePayers();
        saveSupplier();

        // Under settlement type "1" the virtual account 2 is expected to be skipped, and the "in"
        // account 3 cannot pay, which leaves the "in_out" account 4. Under any other type, or
        // none, account 2 is the first eligible paying account.
        assertEquals(4L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1(CASORG, settleType("1"), 100L, 5L).getId());
        assertEquals(2L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1(CASORG, settleType("14"), 100L, 5L).getId());
        assertEquals(2L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1(CASORG, settleType("0"), 100L, 5L).getId());
        assertEquals(2L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1(CASORG, null, 100L, 5L).getId());

        // Payer 43 has no currency yet is expected to match currency 5, while payer 42, which has
        // currency 5, must not match currency 7.
        assertEquals("P42", ReimbursePayerAcctUtils.getPayerDefaultInfoV1(PAYER, null, 42L, 5L).getAccount());
        assertEquals("P43", ReimbursePayerAcctUtils.getPayerDefaultInfoV1(PAYER, null, 43L, 5L).getAccount());
        assertNull(ReimbursePayerAcctUtils.getPayerDefaultInfoV1(PAYER, null, 42L, 7L));
        assertEquals(33L, ReimbursePayerAcctUtils.getPayerDefaultInfoV1("bd_supplier", null, 200L, 5L).getId());
    }

    @Test
    public void getPayeeDefaultInfoServesOnlyTheCashOrganisation() {
        DynamicObject closed = account(1L, 100L, 5L, "out");
        closed.set("acctstatus", "closed");
        BusinessDataServiceHelper.save("am_accountbank", closed, account(2L, 100L, 5L, "in"));
        savePayers();

        // Without a currency, the first account of organisation 100 is expected even though it is
        // closed and "out". With currency 5 the open "in" account 2 is expected.
        AccountInfo any = ReimbursePayerAcctUtils.getPayeeDefaultInfo(CASORG, 100L);
        assertEquals(1L, any.getId());
        assertEquals(51L, any.getBeBank());
        assertEquals(2L, ReimbursePayerAcctUtils.getPayeeDefaultInfo(CASORG, 100L, 5L).getId());
        assertNull(ReimbursePayerAcctUtils.getPayeeDefaultInfo(CASORG, 100L, 6L));
        assertNull(ReimbursePayerAcctUtils.getPayeeDefaultInfo(PAYER, 42L));
        assertNull(ReimbursePayerAcctUtils.getPayeeDefaultInfo(PAYER, 42L, 5L));
    }

    @Test
    public void getBankInfoResolvesTheChosenKey() {
        DynamicObject payingOnly = account(1L, 100L, 5L, "out");
        payingOnly.set("isdefaultrec", false);
        BusinessDataServiceHelper.save("am_accountbank", payingOnly);
        savePayers();
        saveSupplier();

        // For the same account, getBankInfo is expected to report the receiving-default flag
        // (false here) and getBankInfoV1 the paying-default flag (true).
        AccountInfo receiving = ReimbursePayerAcctUtils.getBankInfo(CASORG, 1L);
        assertEquals(91L, receiving.getBeBank());
        assertFalse(receiving.isDefault());
        assertTrue(ReimbursePayerAcctUtils.getBankInfoV1(CASORG, 1L).isDefault());
        assertEquals("P43", ReimbursePayerAcctUtils.getBankInfo(PAYER, 43L).getAccount());
        assertEquals("P43", ReimbursePayerAcctUtils.getBankInfoV1(PAYER, 43L).getAccount());

        // For bd_supplier the key is the id of a row in entry_bank, not the supplier's id. Row 39
        // does not exist, and no bd_customer is saved at all.
        AccountInfo row = ReimbursePayerAcctUtils.getBankInfo("bd_supplier", 31L);
        assertEquals("ROW31", row.getAccount());
        assertEquals(81L, row.getBeBank());
        assertFalse(row.isDefault());
        assertEquals("ROW32", ReimbursePayerAcctUtils.getBankInfoV1("bd_supplier", 32L).getAccount());
        assertNull(ReimbursePayerAcctUtils.getBankInfo("bd_supplier", 39L));
        assertNull(ReimbursePayerAcctUtils.getBankInfoV1("bd_customer", 31L));
    }

    @Test
    public void getPayeeBankInfoResolvesOnlyCashOrganisationAccounts() {
        BusinessDataServiceHelper.save("am_accountbank", account(1L, 100L, 5L, "out"));
        savePayers();

        // Account 1 gives bank 51 here but 91 through getBankInfo, so payee and payer lookups are
        // expected to report different banks for one account.
        assertEquals(51L, ReimbursePayerAcctUtils.getPayeeBankInfo(CASORG, 1L).getBeBank());
        assertNull(ReimbursePayerAcctUtils.getPayeeBankInfo(PAYER, 42L));
    }

    /**
     * Payer 42 in currency 5, payer 43 with no currency.
     */
    private static void savePayers() {
        // Both payers share this employee. Payer 43 is saved with neither a currency nor a default
        // flag.
        DynamicObject employee = object("id", 9L, "name", "Employee");
        BusinessDataServiceHelper.save("er_payeer",
                object("id", 42L, "payeraccount", "P42", "payer", employee, "payerbank", object("id", 60L),
                        "currency", object("id", 5L), "isdefault", true),
                object("id", 43L, "payeraccount", "P43", "payer", employee, "payerbank", object("id", 61L)));
    }

    /**
     * Supplier 200: row 31 in currency 5, not default; 32 default in currency 6; 33 default in 5.
     */
    private static void saveSupplier() {
        BusinessDataServiceHelper.save("bd_supplier", object("id", 200L, "entry_bank",
                rows(bankRow(31L, 5L, false), bankRow(32L, 6L, true), bankRow(33L, 5L, true))));
    }

    /**
     * Only the settlementtype value of this row varies between calls, and the id is fixed at 1.
     */
    private static DynamicObject settleType(String type) {
        return object("id", 1L, "settlementtype", type);
    }
}
