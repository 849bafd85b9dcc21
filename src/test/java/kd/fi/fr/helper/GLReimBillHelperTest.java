/*
 * Tests of the jobs of GLReimBillHelper: the payer account lookups, against stored data.
 */
package kd.fi.fr.helper;

import static kd.fi.fr.TestData.account;
import static kd.fi.fr.TestData.object;
import static kd.fi.fr.TestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fr.TestData;
import kd.fi.fr.dto.BankAccountDTO;
import kd.fi.fr.dto.CasAccountDTO;

/**
 * Tests the payer account lookups of GLReimBillHelper against accounts saved before each call. The
 * cases are the default paying bank account of a company in a currency, how the settlement type
 * picks virtual or plain accounts, the default open cashier account of an org, and the bank id of
 * an account. setUp empties the store and unsets the fr parameter before every test, so no saved
 * row carries over.
 */
public class GLReimBillHelperTest {

    @Before
    public void setUp() {
        TestData.reset();
    }

    @Test
    public void queryPayerAccountFindsTheDefaultPayingAccount() {
        // Only account 6 passes every check: 1 is not default for paying, 2 is frozen, 3 is in
        // currency 6, 4 is only incoming and 5 belongs to company 200.
        DynamicObject notDefault = account(1L, 100L, 5L, "in_out");
        notDefault.set("isdefaultpay", false);
        DynamicObject frozen = account(2L, 100L, 5L, "out");
        frozen.set("acctstatus", "freeze");
        BusinessDataServiceHelper.save("bd_accountbanks", notDefault, frozen, account(3L, 100L, 6L, "out"),
                account(4L, 100L, 5L, "in"), account(5L, 200L, 5L, "out"), account(6L, 100L, 5L, "out"));

        BankAccountDTO found = GLReimBillHelper.queryPayerAccount(100L, 5L, null);

        assertEquals(Long.valueOf(6L), found.getId());
        // 56 is account 6's id plus 50, as TestData.account builds the bank.
        assertEquals(Long.valueOf(56L), found.getBank());
        assertEquals("ACC6", found.getAccountNumber());
        // When no account is in the currency the result is null, not an empty DTO.
        assertNull(GLReimBillHelper.queryPayerAccount(100L, 7L, null));
    }

    @Test
    public void queryPayerAccountFollowsTheSettlementTypeVirtualRule() {
        DynamicObject virtual = account(1L, 100L, 5L, "out");
        virtual.set("isvirtual", true);
        BusinessDataServiceHelper.save("bd_accountbanks", virtual, account(2L, 100L, 5L, "out"));

        // Settlement type 14 keeps only the virtual account 1 and type 1 only the plain account 2.
        // An empty type keeps both, and account 1, saved first, comes back.
        assertEquals(Long.valueOf(1L), GLReimBillHelper.queryPayerAccount(100L, 5L, "14").getId());
        assertEquals(Long.valueOf(2L), GLReimBillHelper.queryPayerAccount(100L, 5L, "1").getId());
        assertEquals(Long.valueOf(1L), GLReimBillHelper.queryPayerAccount(100L, 5L, "").getId());
    }

    @Test
    public void queryPayerAccountByOrgFindsTheDefaultOpenCashierAccount() {
        DynamicObject closed = cashAccount(1L, "1");
        // Account 1 has close status 1 and account 2 close status 0, and only account 2 is
        // returned.
        BusinessDataServiceHelper.save("cas_accountcash", closed, cashAccount(2L, "0"));

        CasAccountDTO found = GLReimBillHelper.queryPayerAccountByOrg(100L, 5L);

        assertEquals(Long.valueOf(2L), found.getId());
        assertEquals("CASH2", found.getCasAccountNumber());
        assertNull(GLReimBillHelper.queryPayerAccountByOrg(100L, 6L));
    }

    @Test
    public void queryBankPKGivesTheBankOrZero() {
        BusinessDataServiceHelper.save("bd_accountbanks", account(1L, 100L, 5L, "out"));

        assertEquals(Long.valueOf(51L), GLReimBillHelper.queryBankPK(1L));
        // An id with no account gives 0, not null. 51 is account 1's bank, 1 plus 50.
        assertEquals(Long.valueOf(0L), GLReimBillHelper.queryBankPK(2L));
    }

    private static DynamicObject cashAccount(long id, String closeStatus) {
        // Each cashier account is of org 100, default for paying, enabled and in currency 5; only
        // its id and close status vary.
        return object("id", id, "number", "CASH" + id, "org", object("id", 100L), "isdefaultpayer", "1",
                "closestatus", closeStatus, "enable", "1", "currency", rows(object("fbasedataid", object("id", 5L))));
    }
}
