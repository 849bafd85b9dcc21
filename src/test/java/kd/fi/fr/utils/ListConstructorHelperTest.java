/*
 * Tests of the picker parameters and filter lists of ListConstructorHelper, applied to stored rows.
 */
package kd.fi.fr.utils;

import static kd.fi.fr.TestData.account;
import static kd.fi.fr.TestData.bankRow;
import static kd.fi.fr.TestData.keeps;
import static kd.fi.fr.TestData.object;
import static kd.fi.fr.TestData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.Plugin;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.fi.fr.TestData;
import kd.fi.fr.enums.PayerTypeEnum;

/**
 * Checks the list and form parameters that ListConstructorHelper builds by applying their filters
 * to built rows through TestData.keeps, so each test shows which accounts or party rows a picker
 * would list. The pickers fall into groups. Party pickers work over the entry_bank rows of
 * bd_supplier or bd_customer. Receiving pickers list incoming accounts. Paying pickers use the
 * settlement type to choose between virtual and plain accounts, and the payer picker works by id.
 * setUp unsets the fr parameter select_all_account_type, which can drop the type and currency
 * limits from all of them.
 */
public class ListConstructorHelperTest {

    @Before
    public void setUp() {
        TestData.reset();
        RequestContext.get().setUserId("7");
    }

    /**
     * The filters a picker applies are taken from its list filter parameter, in the form keeps
     * needs.
     */
    private static List<QFilter> filters(ListShowParameter lsp) {
        return lsp.getListFilterParameter().getQFilters();
    }

    /**
     * A supplier or customer with exactly one entry_bank row, enough to test row-level filters.
     */
    private static DynamicObject party(long id, DynamicObject bankRow) {
        return object("id", id, "entry_bank", rows(bankRow));
    }

    /**
     * Sets one field and returns the same object, so a built row can be changed inline.
     */
    private static DynamicObject with(DynamicObject object, String name, Object value) {
        object.set(name, value);
        return object;
    }

    /**
     * Only settlementtype matters here; it is the code that the V1 pickers read to choose virtual
     * or plain accounts.
     */
    private static DynamicObject settleType(String type) {
        return object("id", 1L, "settlementtype", type);
    }

    @Test
    public void createDynamicListShowParameterLeavesOneDynamicListPlugin() {
        // A plugin and mergeRow are added to the shared bos_list config first, to show that
        // neither leaks into the returned parameter: it holds just its own list plugin, and
        // mergeRow is false.
        FormConfig config = FormMetadataCache.getFormConfig("bos_list");
        config.getPlugins().add(new Plugin());
        config.getListUserOption().put("mergeRow", true);

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_supplier", "entry_bank",
                Arrays.asList("bankaccount"));

        Map<String, Object> params = lsp.getCustomParams();
        assertEquals("bd_supplier", params.get("entity"));
        assertEquals("entry_bank", params.get("entry"));
        assertEquals(Boolean.TRUE, params.get("isEntryMain"));
        assertEquals(Arrays.asList("bankaccount"), params.get("showFields"));
        assertEquals("bos_list", lsp.getFormId());
        assertEquals(1, lsp.getFormConfig().getPlugins().size());
        Plugin plugin = lsp.getFormConfig().getPlugins().get(0);
        assertTrue(plugin.getClassName().endsWith(".fr_dynamicobjshowlist"));
        assertEquals(1, plugin.getType());
        assertFalse(lsp.getListUserOption().isMergeRow());
        assertEquals("fr", lsp.getAppId());
    }

    @Test
    public void partyPickersKeepThePartysRowsWithAnAccountInTheCurrency() {
        // The kept row is not the default, so party pickers don't require isdefault_bank.
        DynamicObject kept = party(200L, bankRow(31L, 5L, false));
        // A row with no bankaccount is left out even though it is the default.
        DynamicObject noAccount = party(200L, with(bankRow(32L, 5L, true), "bankaccount", null));

        ListShowParameter suppliers = ListConstructorHelper.getSupplierBankInfoShowParameter(200L, 5L, "origin");
        assertEquals("bd_supplier", suppliers.getBillFormId());
        assertEquals("origin", suppliers.getCustomParams().get("originFormId"));
        assertEquals("供应商-银行信息", suppliers.getCaption());
        assertTrue(keeps(filters(suppliers), kept));
        assertFalse(keeps(filters(suppliers), noAccount));
        // A row in currency 6, or a row of party 201, is left out.
        assertFalse(keeps(filters(suppliers), party(200L, bankRow(33L, 6L, true))));
        assertFalse(keeps(filters(suppliers), party(201L, bankRow(34L, 5L, true))));
        // Without an origin form argument no originFormId is put into the custom params.
        assertNull(ListConstructorHelper.getSupplierBankInfoShowParameter(200L, 5L).getCustomParams().get("originFormId"));

        ListShowParameter customers = ListConstructorHelper.getCustomerBankInfoShowParameter(200L, 5L);
        assertEquals("bd_customer", customers.getBillFormId());
        assertEquals("客户-银行信息", customers.getCaption());
        assertNull(customers.getCustomParams().get("originFormId"));
        assertTrue(keeps(filters(customers), kept));
        assertFalse(keeps(filters(customers), noAccount));
        assertEquals("origin", ListConstructorHelper.getCustomerBankInfoShowParameter(200L, 5L, "origin")
                .getCustomParams().get("originFormId"));
    }

    @Test
    public void receivingAccountPickersKeepTheOrgsOpenIncomingAccountsInTheCurrency() {
        // All four receiving pickers share one rule, checked on each: company 100, currency 5,
        // type in or in_out, enabled and not closed.
        List<List<QFilter>> pickers = Arrays.asList(
                filters(ListConstructorHelper.getInternalSupplierBankInfoShowParameter(100L, 5L)),
                filters(ListConstructorHelper.getInternalCustomerBankInfoShowParameter(100L, 5L)),
                filters(ListConstructorHelper.getCasOrgBankInfoShowParameter(100L, 5L)),
                ListConstructorHelper.getPayeeBankAccountFilters(object("id", 100L), 5L));
        for (List<QFilter> picker : pickers) {
            // A frozen incoming account is still kept; below, only a closed status or enable 0
            // rule out an account of the right org, type and currency.
            assertTrue(keeps(picker, with(account(1L, 100L, 5L, "in"), "acctstatus", "freeze")));
            assertTrue(keeps(picker, account(1L, 100L, 5L, "in_out")));
            assertFalse(keeps(picker, account(1L, 100L, 5L, "out")));
            assertFalse(keeps(picker, account(1L, 100L, 6L, "in")));
            assertFalse(keeps(picker, account(1L, 101L, 5L, "in")));
            assertFalse(keeps(picker, with(account(1L, 100L, 5L, "in"), "acctstatus", "closed")));
            assertFalse(keeps(picker, with(account(1L, 100L, 5L, "in"), "enable", "0")));
        }

        // Without a currency, the cash org picker keeps an outgoing account in currency 6. It
        // still drops a disabled one.
        List<QFilter> anyType = filters(ListConstructorHelper.getCasOrgBankInfoShowParameter(100L));
        assertTrue(keeps(anyType, account(1L, 100L, 6L, "out")));
        assertFalse(keeps(anyType, with(account(1L, 100L, 6L, "out"), "enable", "0")));
    }

    @Test
    public void payingAccountPickersKeepOutgoingAccountsByTheSettlementTypeVirtualRule() {
        DynamicObject virtual = with(account(1L, 100L, 5L, "out"), "isvirtual", true);
        DynamicObject plain = account(2L, 100L, 5L, "in_out");
        // Settlement type 14 makes all three V1 pickers keep only virtual accounts.
        List<List<QFilter>> virtualOnly = Arrays.asList(
                filters(ListConstructorHelper.getInternalSupplierBankInfoShowParameterV1(100L, settleType("14"), 5L)),
                filters(ListConstructorHelper.getInternalCustomerBankInfoShowParameterV1(100L, settleType("14"), 5L)),
                filters(ListConstructorHelper.getCasOrgBankInfoShowParameterV1(100L, settleType("14"), 5L)));
        for (List<QFilter> picker : virtualOnly) {
            assertTrue(keeps(picker, virtual));
            assertFalse(keeps(picker, plain));
            // A virtual account that is only incoming is still left out, so the outgoing limit
            // holds alongside the virtual rule.
            assertFalse(keeps(picker, with(account(3L, 100L, 5L, "in"), "isvirtual", true)));
        }
        // Type 1 keeps only plain accounts, while type 0 keeps both kinds but still only in
        // currency 5.
        List<QFilter> plainOnly = filters(ListConstructorHelper.getCasOrgBankInfoShowParameterV1(100L, settleType("1"), 5L));
        assertTrue(keeps(plainOnly, plain));
        assertFalse(keeps(plainOnly, virtual));
        List<QFilter> either = filters(ListConstructorHelper.getInternalSupplierBankInfoShowParameterV1(100L, settleType("0"), 5L));
        assertTrue(keeps(either, plain) && keeps(either, virtual));
        assertFalse(keeps(either, account(4L, 100L, 6L, "out")));

        // The payer filters take no settlement type. They keep virtual and plain outgoing accounts
        // alike and drop incoming-only and disabled ones.
        List<QFilter> payerFilters = ListConstructorHelper.getPayerBankAccountFilters(object("id", 100L), 5L);
        assertTrue(keeps(payerFilters, plain) && keeps(payerFilters, virtual));
        assertFalse(keeps(payerFilters, account(3L, 100L, 5L, "in")));
        assertFalse(keeps(payerFilters, with(account(2L, 100L, 5L, "in_out"), "enable", "0")));
    }

    @Test
    public void payerPickerKeepsTheRowInTheCurrencyOrInNone() {
        // The payer picker filters on id 42 and on currency 5.
        List<QFilter> picker = filters(ListConstructorHelper.getPayerBankInfoShowParameter(42L, 5L));

        assertTrue(keeps(picker, object("id", 42L, "currency", object("id", 5L))));
        // A row with no currency at all is kept too, while another currency or another id is not.
        assertTrue(keeps(picker, object("id", 42L)));
        assertFalse(keeps(picker, object("id", 42L, "currency", object("id", 7L))));
        assertFalse(keeps(picker, object("id", 43L, "currency", object("id", 5L))));
    }

    @Test
    public void freeChoiceFormCarriesSerialisedFiltersAndThePayee() {
        List<QFilter> bankFilters = ListConstructorHelper.getPayeeBankAccountFilters(object("id", 100L), 5L);
        List<QFilter> partyFilters = ListConstructorHelper.getCusSupFilters(object("id", 200L), 5L);

        // The payee and its type go in as separate params: CASORG is sent as its type string,
        // bos_org.
        FormShowParameter fsp = ListConstructorHelper.getFreeChoiceFormShowParameter(bankFilters, partyFilters,
                object("id", 100L), PayerTypeEnum.CASORG, "origin");

        Map<String, Object> params = fsp.getCustomParams();
        assertEquals("bd_freechoice", fsp.getFormId());
        assertEquals(ShowType.Modal, fsp.getOpenStyle().getShowType());
        // The filters are sent as their serialised strings, one per filter and in the same order,
        // so the dialog gets them as text.
        assertEquals(bankFilters.stream().map(QFilter::toSerializedString).collect(Collectors.toList()),
                params.get("bankAccountFilters"));
        assertEquals(partyFilters.stream().map(QFilter::toSerializedString).collect(Collectors.toList()),
                params.get("cusOrSupFilters"));
        assertEquals(100L, params.get("payeeId"));
        assertEquals("bos_org", params.get("payeeType"));
        assertEquals("fr", params.get("systemName"));
        assertEquals("origin", params.get("originFormId"));
    }

    @Test
    public void cusSupFiltersKeepThePartysRowsWithAnAccountInTheCurrency() {
        // Like the party pickers, these filters keep a non-default row if it has an account and is
        // in currency 5 and belongs to party 200.
        List<QFilter> filters = ListConstructorHelper.getCusSupFilters(object("id", 200L), 5L);

        assertTrue(keeps(filters, party(200L, bankRow(31L, 5L, false))));
        assertFalse(keeps(filters, party(200L, bankRow(31L, 6L, false))));
        assertFalse(keeps(filters, party(200L, with(bankRow(31L, 5L, false), "bankaccount", null))));
        assertFalse(keeps(filters, party(201L, bankRow(31L, 5L, false))));
    }

    @Test
    public void selectAllAccountTypeDropsTypeAndCurrencyLimitsEverywhere() {
        // Only the value true switches the parameter on; yes leaves isSelectAllAccountType false
        // with every limit in place.
        TestData.selectAllAccountType("yes");
        assertFalse(ListConstructorHelper.isSelectAllAccountType());
        // Two filters for currency 5 with types in_out and in, one for the type alone, and one for
        // the currency. A null currency gives an empty list even while the parameter is off.
        assertEquals(2, ListConstructorHelper.getBankAccountLimitFilter(5L, "in_out", "in").size());
        assertEquals(1, ListConstructorHelper.getBankAccountLimitFilter("in").size());
        assertEquals(1, ListConstructorHelper.getCurrencyLimitFilter("currency", 5L).size());
        assertTrue(ListConstructorHelper.getCurrencyLimitFilter("currency", null).isEmpty());

        // With true the type and currency limit lists are empty. Each picker below then keeps an
        // account or row of another type and currency. This includes a frozen incoming account in
        // the cash org V1 picker with a null settlement type.
        TestData.selectAllAccountType("true");
        assertTrue(ListConstructorHelper.isSelectAllAccountType());
        assertTrue(ListConstructorHelper.getBankAccountLimitFilter(5L, "in_out", "in").isEmpty());
        assertTrue(ListConstructorHelper.getCurrencyLimitFilter("currency", 5L).isEmpty());
        DynamicObject otherTypeAndCurrency = account(1L, 100L, 6L, "out");
        assertTrue(keeps(filters(ListConstructorHelper.getInternalSupplierBankInfoShowParameter(100L, 5L)),
                otherTypeAndCurrency));
        assertTrue(keeps(filters(ListConstructorHelper.getCasOrgBankInfoShowParameterV1(100L, null, 5L)),
                with(account(2L, 100L, 6L, "in"), "acctstatus", "freeze")));
        assertTrue(keeps(ListConstructorHelper.getPayeeBankAccountFilters(object("id", 100L), 5L),
                otherTypeAndCurrency));
        assertTrue(keeps(filters(ListConstructorHelper.getPayerBankInfoShowParameter(42L, 5L)),
                object("id", 42L, "currency", object("id", 7L))));
        assertTrue(keeps(ListConstructorHelper.getCusSupFilters(object("id", 200L), 5L),
                party(200L, bankRow(31L, 6L, false))));
        assertTrue(keeps(filters(ListConstructorHelper.getSupplierBankInfoShowParameter(200L, 5L)),
                party(200L, bankRow(31L, 6L, false))));
    }
}
