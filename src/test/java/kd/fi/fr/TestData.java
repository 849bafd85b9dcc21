/*
 * Test data: the host's part that stores objects in the platform stand-in and sets the fr app's
 * parameters.
 */
package kd.fi.fr;

import java.util.Arrays;
import java.util.List;

import kd.bos.data.ParameterHelper;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public final class TestData {

    private TestData() {
    }

    /**
     * An object from names and values in turn.
     */
    public static DynamicObject object(Object... namesAndValues) {
        DynamicObject object = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    public static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

    /**
     * A normal, enabled, non-virtual account of company (and use org) companyId, default for paying
     * and receiving, in one currency; its bank is id + 50, that bank's bank id + 90.
     */
    public static DynamicObject account(long id, long companyId, long currencyId, String accttype) {
        DynamicObject company = object("id", companyId, "name", "Company " + companyId);
        return object("id", id, "company", company, "useorg", company, "bankaccountnumber", "ACC" + id,
                "bank", object("id", id + 50, "bebank", object("id", id + 90)),
                "currency", rows(object("fbasedataid", object("id", currencyId))),
                "isdefaultpay", true, "isdefaultrec", true, "acctstatus", "normal", "accttype", accttype,
                "enable", "1", "isvirtual", false);
    }

    /**
     * A bank row of a supplier or customer.
     */
    public static DynamicObject bankRow(long id, long currencyId, boolean isDefault) {
        return object("id", id, "bankaccount", "ROW" + id, "accountname", "Party", "bank", object("id", id + 50),
                "currency", object("id", currencyId), "isdefault_bank", isDefault);
    }

    /**
     * Empties the store and unsets select_all_account_type.
     */
    public static void reset() {
        BusinessDataServiceHelper.clear();
        selectAllAccountType(null);
    }

    public static void selectAllAccountType(String value) {
        ParameterHelper.setAppParameter("fr", "select_all_account_type", value);
    }

    /**
     * Whether the object meets all filters, as a list or query would apply them.
     */
    public static boolean keeps(List<QFilter> filters, DynamicObject object) {
        return filters.stream().allMatch(filter -> filter.test(object));
    }
}
