/*
 * Tests of the form jobs of ReimbursePayerAcctUtils on the stand-in form model and view.
 */
package kd.fi.fr.utils;

import static kd.fi.fr.TestData.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.entity.datamodel.MemoryDataModel;
import kd.bos.form.MemoryFormView;

/**
 * Drives the form jobs of ReimbursePayerAcctUtils on an in-memory model with header fields and
 * entry fields. Each test checks which fields a job clears or fills and which keys the view
 * records as refreshed. Row -1 selects the header and any other index an entry row. The payer type
 * passed in decides whether the account id is written and which party and payer fields are
 * cleared. The model and view are instance fields, so each test starts from empty ones.
 */
public class ReimbursePayerAcctFormTest {

    /**
     * The first list holds header fields and the second entry fields, so the mutilpayee fields
     * exist only in entry rows.
     */
    private final MemoryDataModel model = new MemoryDataModel(
            Arrays.asList("supplier", "payer", "payeraccountid", "payername", "payeraccount", "payerbank",
                    "payee_supplier", "payee", "payeeid", "payeeaccount", "payeebank", "payeeaccbank",
                    "receipteraccount", "receipterbank", "receipterfinbank", "receipteraccountid"),
            Arrays.asList("mutilpayee_customer", "mutilpayee", "mutilpayeeid", "mutilpayeeaccount",
                    "mutilpayeebank", "mutilpayeeaccbank"));
    private final MemoryFormView view = new MemoryFormView(model);

    private static AccountInfo accountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setId(7L);
        accountInfo.setAccount("ACC7");
        accountInfo.setBeBank(70L);
        return accountInfo;
    }

    /**
     * Sets old under each name in the header and in row 1, so a test can see which of them a job
     * clears or keeps.
     */
    private void fill(String... namesAndValues) {
        for (String name : namesAndValues) {
            model.setValue(name, "old");
            model.setValue(name, "old", 1);
        }
    }

    @Test
    public void clearOldPayerClearsTheHeaderFieldsTheFormHas() {
        List<String> fields = Arrays.asList("supplier", "payer", "payeraccountid", "payername", "payeraccount",
                "payerbank");
        fill(fields.toArray(new String[0]));

        // Row -1 with bd_supplier clears the supplier and payer header fields and leaves one
        // refresh with an empty key.
        ReimbursePayerAcctUtils.clearOldPayer(view, -1, "bd_supplier");

        for (String field : fields) {
            assertNull(field, model.getValue(field));
        }
        assertEquals(Arrays.asList(""), view.getRefreshed());
    }

    @Test
    public void clearOldPayerOfOtherKeepsNameAccountAndBankOfTheRow() {
        MemoryDataModel rows = new MemoryDataModel(Collections.<String>emptyList(), Arrays.asList("customer", "payer",
                "payeraccountid", "payername", "payeraccount", "payerbank"));
        for (String field : Arrays.asList("customer", "payer", "payeraccountid", "payername", "payeraccount",
                "payerbank")) {
            rows.setValue(field, "old", 0);
            rows.setValue(field, "old", 1);
        }

        // For type other on row 1 the party, payer and payer id are cleared but name, account and
        // bank are kept, and row 0 is untouched.
        ReimbursePayerAcctUtils.clearOldPayer(new MemoryFormView(rows), 1, "other");

        assertNull(rows.getValue("customer", 1));
        assertNull(rows.getValue("payer", 1));
        assertNull(rows.getValue("payeraccountid", 1));
        assertEquals("old", rows.getValue("payername", 1));
        assertEquals("old", rows.getValue("payeraccount", 1));
        assertEquals("old", rows.getValue("payerbank", 1));
        assertEquals("old", rows.getValue("customer", 0));
    }

    @Test
    public void clearOldPayeeClearsTheHeaderOrOneRow() {
        fill("payee_supplier", "payee", "payeeid", "payeeaccount", "payeebank", "payeeaccbank",
                "mutilpayee_customer", "mutilpayee", "mutilpayeeid", "mutilpayeeaccount", "mutilpayeebank",
                "mutilpayeeaccbank");

        // Without a row index only the header payee fields are cleared, so row 1's mutilpayee
        // keeps old.
        ReimbursePayerAcctUtils.clearOldPayee(view, "bd_supplier");
        for (String field : Arrays.asList("payee_supplier", "payee", "payeeid", "payeeaccount", "payeebank",
                "payeeaccbank")) {
            assertNull(field, model.getValue(field));
        }
        assertEquals("old", model.getValue("mutilpayee", 1));

        // With bd_customer and index 1, only row 1's mutilpayee fields are cleared and row 0 keeps
        // old.
        ReimbursePayerAcctUtils.clearOldPayee(view, "bd_customer", 1);
        for (String field : Arrays.asList("mutilpayee_customer", "mutilpayee", "mutilpayeeid", "mutilpayeeaccount",
                "mutilpayeebank", "mutilpayeeaccbank")) {
            assertNull(field, model.getValue(field, 1));
        }
        assertEquals("old", model.getValue("mutilpayee", 0));
    }

    @Test
    public void diyHelpersTakeMinusOneForTheHeader() {
        // Any index other than -1 is an entry row, so row 0 stays null after row 2 is set.
        ReimbursePayerAcctUtils.setValueDIY(model, "mutilpayee", "row two", 2);
        ReimbursePayerAcctUtils.setValueDIY(model, "payee", "header", -1);

        assertEquals("row two", ReimbursePayerAcctUtils.getValueDIY(model, "mutilpayee", 2));
        assertNull(ReimbursePayerAcctUtils.getValueDIY(model, "mutilpayee", 0));
        assertEquals("header", ReimbursePayerAcctUtils.getValueDIY(model, "payee", -1));
        ReimbursePayerAcctUtils.updateViewDIY(view, "payee", -1);
        // A refresh of a row field is recorded as name#index, here mutilpayee#2.
        ReimbursePayerAcctUtils.updateViewDIY(view, "mutilpayee", 2);
        assertEquals(Arrays.asList("payee", "mutilpayee#2"), view.getRefreshed());
    }

    @Test
    public void fillBankInfoWritesTheAccountIdOnlyForTheCashOrganisation() {
        // Only bos_org writes the account id 7 into payeraccountid.
        ReimbursePayerAcctUtils.fillBankInfo(model, view, accountInfo(), "bos_org", -1);
        assertEquals("ACC7", model.getValue("payeraccount"));
        assertEquals(70L, model.getValue("payerbank"));
        assertEquals(7L, model.getValue("payeraccountid"));

        // With er_payeer payeraccountid becomes null even though bos_org had filled it just
        // before.
        ReimbursePayerAcctUtils.fillBankInfo(model, view, accountInfo(), "er_payeer", -1);
        assertNull(model.getValue("payeraccountid"));

        // A null AccountInfo clears payeraccount and payerbank.
        ReimbursePayerAcctUtils.fillBankInfo(model, view, null, "bos_org", -1);
        assertNull(model.getValue("payeraccount"));
        assertNull(model.getValue("payerbank"));
    }

    @Test
    public void fillBankInfoV1FillsThePayeeOfTheHeaderOrOneRow() {
        // With no row index the header payee fields are filled: account, bank and, for bos_org,
        // the account id in payeeaccbank.
        ReimbursePayerAcctUtils.fillBankInfoV1(model, view, accountInfo(), "bos_org");
        assertEquals("ACC7", model.getValue("payeeaccount"));
        assertEquals(70L, model.getValue("payeebank"));
        assertEquals(7L, model.getValue("payeeaccbank"));

        // For bd_supplier on row 1 the account id field stays null, and paymentplan row 1 is
        // refreshed.
        ReimbursePayerAcctUtils.fillBankInfoV1(model, view, accountInfo(), "bd_supplier", 1);
        assertEquals("ACC7", model.getValue("mutilpayeeaccount", 1));
        assertEquals(70L, model.getValue("mutilpayeebank", 1));
        assertNull(model.getValue("mutilpayeeaccbank", 1));
        assertEquals(Arrays.asList("paymentplan#1"), view.getRefreshed());

        // A null account clears the id field that the bos_org fill wrote.
        ReimbursePayerAcctUtils.fillBankInfoV1(model, view, null, "bos_org");
        assertNull(model.getValue("payeeaccbank"));
    }

    @Test
    public void receipterFillsWriteTheirBankField() {
        // The receipter fill writes account, bank and account id, and the view records a refresh
        // of receipterbank.
        ReimbursePayerAcctUtils.fillReceipterBankInfo(model, view, accountInfo());
        assertEquals("ACC7", model.getValue("receipteraccount"));
        assertEquals(70L, model.getValue("receipterbank"));
        assertEquals(7L, model.getValue("receipteraccountid"));
        assertTrue(view.getRefreshed().contains("receipterbank"));

        ReimbursePayerAcctUtils.fillReceipterFinBankInfo(model, view, accountInfo());
        assertEquals(70L, model.getValue("receipterfinbank"));
        // A null account clears receipteraccountid but leaves receipterbank, which only
        // fillReceipterBankInfo writes.
        ReimbursePayerAcctUtils.fillReceipterFinBankInfo(model, view, null);
        assertNull(model.getValue("receipteraccountid"));
        assertEquals(70L, model.getValue("receipterbank"));
    }

    @Test
    public void fillPayerBankInfoWritesHeaderAccountAndBank() {
        // This fill takes no view and no payer type; it writes account and bank to the header but
        // never the account id.
        ReimbursePayerAcctUtils.fillPayerBankInfo(model, accountInfo());

        assertEquals("ACC7", model.getValue("payeraccount"));
        assertEquals(70L, model.getValue("payerbank"));
        assertNull(model.getValue("payeraccountid"));
    }

    @Test
    public void setPayeePropertyFollowsTheChangedField() {
        fill("payeeaccount", "mutilpayeeaccount", "mutilpayeeaccbank");
        model.setValue("payee", "Someone");
        // The header has a payee and payeeaccount is enabled. Row 1 has no mutilpayee, and its
        // mutilpayeeaccount#1 is disabled.
        ReimbursePayerAcctUtils.setPayeeProperty(view, model, "payee", "other");
        assertEquals(Boolean.TRUE, view.isEnabled("payeeaccount"));
        ReimbursePayerAcctUtils.setPayeeProperty(view, model, "mutilpayee", "other", 1);
        assertEquals(Boolean.FALSE, view.isEnabled("mutilpayeeaccount#1"));

        // A change of payeetype clears payee and payeeaccount.
        ReimbursePayerAcctUtils.setPayeeProperty(view, model, "payeetype", "other");
        assertNull(model.getValue("payee"));
        assertNull(model.getValue("payeeaccount"));

        // A customer picked on row 1 gives the trimmed name and its id as text, 300 as "300". Row
        // 1's account and account id are cleared, while row 0 keeps old.
        model.setValue("mutilpayee_customer", object("id", 300L, "name", "  Customer  "), 1);
        ReimbursePayerAcctUtils.setPayeeProperty(view, model, "mutilpayee_customer", "bd_customer", 1);
        assertEquals("Customer", model.getValue("mutilpayee", 1));
        assertEquals("300", model.getValue("mutilpayeeid", 1));
        assertNull(model.getValue("mutilpayeeaccount", 1));
        assertNull(model.getValue("mutilpayeeaccbank", 1));
        assertEquals("old", model.getValue("mutilpayeeaccount", 0));

        model.setValue("payee", "kept");
        // A payee_supplier change on the header while payee_supplier is empty leaves a payee that
        // is already set as it is.
        ReimbursePayerAcctUtils.setPayeeProperty(view, model, "payee_supplier", "bd_supplier");
        assertEquals("kept", model.getValue("payee"));
    }
}
